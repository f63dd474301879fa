// Stand-in for the forked player's JCVideoPlayerManager (modified fm.jiecao:jiecaovideoplayer 5.5.4): the one player that holds the media.
package fm.jiecao.jcvideoplayer_lib;

public class JCVideoPlayerManager {

    static JCVideoPlayer currentJcvd;

    public static JCVideoPlayer getCurrentJcvd() {
        return currentJcvd;
    }
}
