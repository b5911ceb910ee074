/*
 * Keeps one lazily created handler that owns one ExoPlayer at a time, binds it to a PlayerView and
 * reports playback events to one registered callback. prepareExoPlayerForUri releases any earlier
 * player and builds a new one. It prepares a progressive or HLS source for the URI, starts
 * playback and attaches a listener that forwards buffering, ready, ended and error states.
 * goToBackground saves the play-when-ready flag and pauses; goToForeground reapplies the saved
 * flag. setmInterface must be called before playback events arrive, because the player listener
 * calls the callback without checking it.
 */
package com.zallanor.android.managers;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zallanor.android.helpers.GroupQueueLog;

import java.io.IOException;

public class ExoPlayerVideoHandler {
    private SimpleExoPlayer player;
    private static ExoPlayerVideoHandler instance;

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static ExoPlayerVideoHandler getInstance() {
        if (instance == null)
            instance = new ExoPlayerVideoHandler();

        return instance;
    }

    // exo player interface
    private ExoPlayerHandlerInterface mInterface;

    /**
     * Private, so instances come only through getInstance.
     */
    private ExoPlayerVideoHandler() {

    }

    /**
     * Receiver for events forwarded by the player listener and by the load-error listener in
     * setUpAsDataSource.
     */
    public interface ExoPlayerHandlerInterface {
        void onReady();

        void onEnded();

        void onStateBuffering();

        void onVideoError(String message);
    }

    /**
     * Play-when-ready flag saved by goToBackground and reapplied by goToForeground; the ended
     * handler also sets it to true.
     */
    private boolean isPlayerPlaying;
    /**
     * Set on READY and cleared on ENDED, so onEnded fires only if READY was seen since the last
     * end. For example, READY then ENDED fires once; a second ENDED with no READY in between fires
     * nothing.
     */
    private boolean canEnd;
    /**
     * URI last given to prepareExoPlayerForUri; setUpAsDataSource reads it too.
     */
    private Uri playerUri;


    // To prepare exoPlayer for media
    public void prepareExoPlayerForUri(final Context context, Uri uri, final PlayerView exoPlayerView, boolean isHlsStream) {

        // If any argument is null, nothing happens and any current player stays as it is.
        if (context != null && uri != null && exoPlayerView != null) {

            if (player != null) {
                //to free the previous player, its codecs and threads
                player.release();
            }

            // Stored before the source is built, because both branches below build from the field,
            // not the parameter.
            playerUri = uri;

            // A new player is built on every call, replacing the field; the old one is
            // released above.
            player = new SimpleExoPlayer.Builder(exoPlayerView.getContext()).build();
            exoPlayerView.setPlayer(player);

            // The progressive branch uses DefaultDataSourceFactory, which reads local and network
            // URIs; the HLS branch uses a plain HTTP factory.
            if (!isHlsStream) {
                String userAgent = Util.getUserAgent(context, context.getApplicationInfo().name);
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                        context,
                        userAgent);

                // Create a progressive media source pointing to a stream uri.
                ProgressiveMediaSource mediaSource =
                        new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                                .createMediaSource(playerUri);

                player.prepare(mediaSource);
            } else {
                String userAgent = Util.getUserAgent(context, context.getApplicationInfo().name);
                DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(userAgent);

                // Create a HLS media source pointing to a stream uri.
                HlsMediaSource mediaSource =
                        new HlsMediaSource.Factory(factory).createMediaSource(playerUri);

                player.prepare(mediaSource);
            }

            // Playback is held off while the surface is rebound, and enabled again once the view
            // is attached.
            player.setPlayWhenReady(false);

            player.clearVideoSurface();
            // The cast requires the PlayerView's video surface to be a SurfaceView; any other
            // surface type throws ClassCastException here.
            player.setVideoSurfaceView((SurfaceView) exoPlayerView.getVideoSurfaceView());
            // For a freshly built player the current position is 0, so this seeks to the start.
            player.seekTo(player.getCurrentPosition());

            exoPlayerView.setPlayer(player);
            player.setPlayWhenReady(true);

            GroupQueueLog.d("PlayerListener", "addListener of player is called");
            // Each call adds one listener to the new player; the earlier player's listener goes
            // away with that player's release.
            player.addListener(new Player.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {


                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Both buffering and ready keep the screen on; only the ended state lets it
                    // turn off.
                    if (playbackState == Player.STATE_BUFFERING) {
                        exoPlayerView.setKeepScreenOn(true);
                        mInterface.onStateBuffering();
                    }

                    if (playbackState == Player.STATE_READY) {
                        exoPlayerView.setKeepScreenOn(true);
                        mInterface.onReady();
                        if (!canEnd)
                            canEnd = true;
                    }

                    // At the end, playback stops and rewinds to 0, so the next play starts over.
                    // isPlayerPlaying becomes true, which goToForeground applies unless
                    // goToBackground overwrites it first.
                    if (playbackState == Player.STATE_ENDED) {
                        exoPlayerView.setKeepScreenOn(false);
                        isPlayerPlaying = true;
                        player.setPlayWhenReady(false);
                        player.seekTo(0);
                        if (canEnd) {
                            mInterface.onEnded();
                        }
                        canEnd = false;
                    }
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onSeekProcessed() {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // An error whose cause has exactly the missing-EXTM3U-header message is not
                    // reported. Every other error goes to onVideoError with the exception message,
                    // or a fixed text when that message is null.
                    if (error.getCause() == null || !"Input does not start with the #EXTM3U header.".equals(error.getCause().getMessage()))
                        if (error.getMessage() != null) {
                            mInterface.onVideoError(error.getMessage());
                        } else {
                            mInterface.onVideoError("Not able to play video!");
                        }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }
            });
        }
    }

    /**
     * Builds a progressive source for playerUri, posts load errors on eventHandler and prepares
     * the player with it. player must already exist, so prepareExoPlayerForUri has to run first.
     */
    private void setUpAsDataSource(DefaultDataSourceFactory dataSourceFactory, Handler eventHandler) {

        // Produces Extractor instances for parsing the media data.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // This is the MediaSource representing the media to be played.
        ProgressiveMediaSource videoSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(playerUri);
        videoSource.addEventListener(eventHandler,
                new MediaSourceEventListener() {
                    @Override
                    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                                            MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                            // Unlike the player listener, this one skips the callback when none is
                            // set.
                            if (mInterface != null) {
                                mInterface.onVideoError("Unable to connect to server!");
                            }
                    }
                });

        // Prepare the player with the source.
        player.prepare(videoSource);
    }


    /**
     * Nulling the field makes goToBackground and goToForeground do nothing and getPlayWhenReady
     * return false until the next prepare builds a player.
     */
    public void releaseVideoPlayer() {
        if (player != null)
            player.release();
        player = null;
    }

    /**
     * Saves the flag before pausing, so a later goToForeground resumes only if playback was
     * requested at this moment.
     */
    public void goToBackground() {
        if (player != null) {
            isPlayerPlaying = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    public void goToForeground() {
        if (player != null) {
            player.setPlayWhenReady(isPlayerPlaying);
        }
    }

    public void setmInterface(ExoPlayerHandlerInterface mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * Returns false when no player exists.
     */
    public boolean getPlayWhenReady() {
        if (player != null) {
            return player.getPlayWhenReady();
        }

        return false;
    }

}
