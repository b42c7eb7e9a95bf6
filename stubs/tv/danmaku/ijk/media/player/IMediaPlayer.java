// Stand-in for ijkplayer's IMediaPlayer (tv.danmaku.ijk.media.player), which is not served: only its completion
// listener is named, for the players that end a playback.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }
}
