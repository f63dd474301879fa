// Stand-in for toolsfinal's StringUtils (not served).
package cn.finalteam.toolsfinal;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
