// Stand-in for the MLink deep-link SDK's Session (not served): nothing to flush.
package cn.veltelio;

public class Session {

    public static void onKillProcess() {
    }
}
