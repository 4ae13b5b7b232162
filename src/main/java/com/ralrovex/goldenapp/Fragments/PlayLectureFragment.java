/*
 * Plays the current lecture video under a watermark of the signed-in user's name and id that keeps
 * moving and changing size. The YouTube view follows the fragment lifecycle and, once the player
 * is ready, loads Constants.CurrentVideo from the start. A Timer started in onCreateView moves the
 * watermark every 125 ms on its own thread and posts each view change to the UI thread.
 * onDestroyView cancels that timer, so MovingText must have run before the view is destroyed.
 */
package com.ralrovex.goldenapp.Fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrovex.goldenapp.R;
import com.ralrovex.goldenapp.Shared.Constants;
import com.ralrovex.goldenapp.Shared.MemoryStorage;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.Timer;
import java.util.TimerTask;

public class PlayLectureFragment extends Fragment {
    private YouTubePlayerView youTubeView;
    private static final int RECOVERY_REQUEST = 1;
    TextView textMovin;
    /**
     * The watermark's position in pixels and text size in sp. The timer task changes them on each
     * tick, and they carry over between ticks.
     */
    int currentx = 10;
    int currenty = 10;
    int width = 0;
    int height = 0;
    int maximumsize = 30;
    int currentsize = 10;
    Timer timer;

    MemoryStorage memoryStorage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_play_lecture, container, false);
        youTubeView = view.findViewById(R.id.youtube_player_view);
        textMovin = view.findViewById(R.id.txtID);
        memoryStorage = new MemoryStorage(getActivity());
        textMovin.setText(memoryStorage.getUserName() + memoryStorage.getUserId());
        MovingText();
        // Registering the view as an observer lets the player react to the fragment's lifecycle
        // events.
        getLifecycle().addObserver(youTubeView);

        youTubeView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                youTubePlayer.loadVideo(Constants.CurrentVideo, 0);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // timer is set only in MovingText, so this relies on onCreateView having called it.
        timer.cancel();
    }

    // Moves the user watermark across the screen and cycles its size
    public void MovingText() {
        // These are the full display's pixel sizes from system resources, not the size of the
        // fragment's view.
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        height = Resources.getSystem().getDisplayMetrics().heightPixels;

        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Example on a display 1080 pixels wide: x runs 10, 50 and so on up to 970, then
                // 1010; since 1010 is not below 980, the next tick wraps it to 40.
                if (currentx < width - 100) {
                    currentx = currentx + 40;
                } else {
                    currentx = 40;
                }

                if (currenty < height - 100) {
                    currenty = currenty + 40;
                } else {
                    currenty = 40;
                }

                // The size steps 15, 20, 25, 30 and then, since 30 is not below the maximum, back
                // to 10, a cycle of five ticks.
                if(currentsize < maximumsize)
                {
                    currentsize = currentsize + 5;
                    // The null check skips the UI update once the fragment is detached from its
                    // activity, while the timer may still fire.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                textMovin.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentsize);

                            }
                        });
                    }

            }
            else
            {
                currentsize = 10;
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textMovin.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentsize);

                        }
                    });
                }
            }
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textMovin.setX(currentx);
                        textMovin.setY(currenty);
                    }
                });
            }
        }
    };

    // The first move comes after one second, then every 125 ms. At a fixed rate, ticks that ran
    // late are run closer together to catch up.
    timer.scheduleAtFixedRate(task,1000,125);
}
}
