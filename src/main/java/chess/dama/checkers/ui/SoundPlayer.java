/*
 * Wraps one SoundPool that holds the game's short effects. loadSounds registers each clip once and
 * keeps its id. The play methods replay a clip only while sound is enabled in Settings. stopSound
 * ends the last stream, and release frees the pool.
 */
package chess.dama.checkers.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import chess.dama.checkers.R;
import chess.dama.checkers.prefs.Settings;

class SoundPlayer {

    private int selectPositiveSoundId;

    private int selectNegativeSoundId;

    /**
     * Stream id returned by the last play call; stopSound uses it, so only the most recent sound
     * can be stopped.
     */
    private int currentStreamId;

    private final SoundPool soundPool;

    private int captureSoundId;

    private int gameWinSoundId;

    private int gameLostSoundId;

    private int becomeQueenSoundId;

    public SoundPlayer() {
        SoundPool.Builder spb;
        // AudioAttributes and SoundPool.Builder exist from Lollipop on; older devices use the
        // deprecated constructor with the music stream.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_GAME).build();
            // At most one stream plays at a time.
            spb = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(audioAttributes);
            soundPool = spb.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    public void playCapture() {
        playSound(captureSoundId);
    }

    public void playGameWin() {
        playSound(gameWinSoundId);
    }

    public void playGameLost() {
        playSound(gameLostSoundId);
    }

    public void playBecomeQueen() {
        playSound(becomeQueenSoundId);
    }

    public void playSelectPositive() {
        playSound(selectPositiveSoundId);
    }

    public void playSelectNegative() {
        playSound(selectNegativeSoundId);
    }

    private void playSound(int soundId) {
        if(Settings.sound) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            currentStreamId = soundPool.play(soundId, 1.f, 1.f, 1, 0, 1.0f);
        }
    }

    public void loadSounds(Context context) {
        // SoundPool loads asynchronously, so a play call made before loading finishes may be
        // silent.
        selectPositiveSoundId = soundPool.load(context, R.raw.select_draught_positive, 1);
        selectNegativeSoundId = soundPool.load(context, R.raw.select_draught_negative, 1);
        captureSoundId = soundPool.load(context, R.raw.capture, 1);
        gameWinSoundId = soundPool.load(context, R.raw.game_win, 1);
        gameLostSoundId = soundPool.load(context, R.raw.game_lost, 1);
        becomeQueenSoundId = soundPool.load(context, R.raw.become_queen, 1);
    }

    public void stopSound() {
        soundPool.stop(currentStreamId);
    }

    public void release() {
        soundPool.release();
    }
}
