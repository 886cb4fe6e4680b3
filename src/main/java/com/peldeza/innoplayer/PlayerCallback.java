/*
 * Events a player view reports back to its host: completion, subtitle text, info and error codes,
 * and video size once prepared. Boolean results tell the player whether the event was handled.
 */
package com.peldeza.innoplayer;

public abstract interface PlayerCallback
	{
	  public abstract void onCompletion();

	  public abstract void onSubtitleUpdate(String paramString);

	  public abstract boolean onInfo(int paramInt);

	  public abstract boolean onError(int paramInt1, int paramInt2);

	  public abstract void onVideoSizeChanged(int paramInt1, int paramInt2);
	}
