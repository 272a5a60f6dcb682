/*
 * Wraps a MediaPlayer that is rebuilt lazily. setRes only records a new resource id and flags a
 * reload. When the reload is flagged, start creates the player from DataManager's context, then
 * applies looping and volume.
 */
package baseObj;

import Manager.DataManager;

import android.media.MediaPlayer;

public class RjMediaPlayer
{
	private MediaPlayer mPlayer;
	private int iRes_id;
	private boolean bLooping;
	private float fVolume;
	private boolean bNeedload = false;
	public RjMediaPlayer()
	{
		bLooping = false;
		if(mPlayer==null){
		 mPlayer = new MediaPlayer();
		}
		bNeedload = false;
	}

	public void setRes(int Res_id, boolean looping)
	{
		setLoop(looping);
		if (Res_id != iRes_id)
		{
			iRes_id = Res_id;
			bNeedload = true;
		}
	}

	public void setRes(int Res_id)
	{
		setLoop(false);
		if (Res_id != iRes_id)
		{
			iRes_id = Res_id;
			bNeedload = true;
		}
	}

	public int getRes(){
		return iRes_id;
	}
	
	public void setLoop(boolean looping)
	{
		bLooping = looping;
	}

	public boolean isLooping()
	{
		return bLooping;
	}

	private void loadRes()
	{
		if (mPlayer.isPlaying())
		{
			mPlayer.stop();
		}
		mPlayer.release();
		mPlayer = MediaPlayer.create(DataManager.getInstance().context, iRes_id);
	}

	public void setVolume(float volume)
	{
		fVolume = volume;
		if (mPlayer != null)
		{
			mPlayer.setVolume(fVolume, fVolume);
		}
	}

	/**
	 * A track that is already playing restarts from the beginning instead of starting twice.
	 * fVolume begins at 0, so setVolume must run first for audible output.
	 */
	public void start()
	{
		if (bNeedload)
		{
			bNeedload = false;
			loadRes();
		}
		mPlayer.setLooping(bLooping);
		mPlayer.setVolume(fVolume, fVolume);

		if (mPlayer.isPlaying())
		{
			mPlayer.seekTo(0);
		}
		else
		{
			mPlayer.start();
		}
	}

	/**
	 * Flags a reload because a stopped MediaPlayer cannot start again without being prepared, so
	 * the next start re-creates it.
	 */
	public void stop()
	{
		mPlayer.stop();
		bNeedload = true;
	}

	public void release()
	{
		mPlayer.release();
		mPlayer = null;
	}
}
