/*
 * Gives typed access to the controls in the audio_player layout: the play and pause images, the
 * seek bar with its two progress texts, the stop text and a loading circle inside the player's
 * ConstraintLayout. Instances come only from the static inflate and bind methods, which all finish
 * in a base-class lookup by layout id, using either a component the caller gives or the default
 * one. Every field is final and is set once by the protected constructor.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

/**
 * Binding for audio_player, the viewer's audio controls. It has no variables; the views are set
 * once in the constructor.
 */
public abstract class AudioPlayerBinding extends ViewDataBinding {
  @NonNull
  public final TextView audioProgress;

  @NonNull
  public final TextView audioProgressLeft;

  @NonNull
  public final SeekBar audioSeekBar;

  @NonNull
  public final TextView audioStop;

  @NonNull
  public final ImageView btnPause;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final ProgressBar progressBarLoadingCircle;

  /**
   * Views are positional, and several share a type. Swapping audioProgress and audioStop, both
   * TextView, would still compile but leave each field pointing at the other view.
   */
  protected AudioPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView audioProgress, TextView audioProgressLeft, SeekBar audioSeekBar, TextView audioStop,
      ImageView btnPause, ImageView btnPlay, ConstraintLayout playerLayout,
      ProgressBar progressBarLoadingCircle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioProgress = audioProgress;
    this.audioProgressLeft = audioProgressLeft;
    this.audioSeekBar = audioSeekBar;
    this.audioStop = audioStop;
    this.btnPause = btnPause;
    this.btnPlay = btnPlay;
    this.playerLayout = playerLayout;
    this.progressBarLoadingCircle = progressBarLoadingCircle;
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root and attachToRoot behave as in LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches this line or the one in the parent-less overload, and both name
    // R.layout.audio_player.
    return ViewDataBinding.<AudioPlayerBinding>inflateInternal(inflater, R.layout.audio_player, root, attachToRoot, component);
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached root without parent layout params, which the caller
    // must add to a container.
    return ViewDataBinding.<AudioPlayerBinding>inflateInternal(inflater, R.layout.audio_player, null, false, component);
  }

  public static AudioPlayerBinding bind(@NonNull View view) {
    // The view must be the root of an inflated audio_player layout, since the lookup is keyed by
    // that id.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AudioPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on R.layout.audio_player mapping to this binding type.
    return (AudioPlayerBinding)bind(component, view, R.layout.audio_player);
  }
}
