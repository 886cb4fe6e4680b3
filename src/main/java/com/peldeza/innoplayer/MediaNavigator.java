package com.peldeza.innoplayer;

import android.content.Context;
import android.content.Intent;

import java.io.File;

// This class is used to make a list of media files and call player automatically
public final class MediaNavigator
{
	public OnPathSelectedListener listener;
	private Context context;
	private String currentPath;
	private FileListAdapter adapter;
	
	public MediaNavigator(Context context)
	{
		// Make an adapter
		this.context = context;
		adapter = new FileListAdapter(context);
	}
	
	// Release all resources used by this class
	final public void release()
	{
		if(adapter != null)
		{
			adapter.clear();
			adapter = null;
		}	
		
		// Release current path
		currentPath = null;
	}
	
	// Set the working folder and list all media files in it
	final public void setDirectory(String path)
	{
		// Only reload when the path changes
		if(currentPath == null || currentPath.equals(path) == false)
		{
			// currentPath is kept even when the folder can't be listed, so calling again with the
			// same path won't retry.
			currentPath = path;
			if(adapter.setDirectory(currentPath) == false)
				adapter.clear();
		}	
	}

	// Select and play the next file
	final public boolean playNext(String path, boolean videoOnly)
	{
		boolean result = false;
		
		if(path != null)
		{
			// Network streams are switched through a broadcast
			if(path.startsWith("http:"))
			{
				// Send broadcast to switch
				Intent intent = new Intent("peldeza.smb.action.next");
				intent.putExtra("path", path);
				context.sendBroadcast(intent);
				// The broadcast counts as success whether or not anything receives it.
				result = true;
			}
			else
			{		
				// Entries are matched by substring, so the normalized current path only has to
				// appear inside a listed absolute path.
				String newPath = PlayerUtils.toFile(path).getPath();
				String thePath = null;
				boolean findMatch = false;
			
				// Find and play next file		
				if(adapter != null && adapter.isEmpty() == false)
				{							
					File f;
					boolean mediaFile = false;
					
					for(int i=0; i<adapter.getCount(); i++)
					{	
						thePath = adapter.getPath(i);
						
						// Skip folders
						f = new File(thePath);
						if(f.isDirectory() == true) continue;
						
						mediaFile = videoOnly ? PlayerUtils.isVideoFile(thePath) : PlayerUtils.isMediaFile(thePath);
						
						// The first media file after the current one is played
						if(findMatch == true && mediaFile)
						{
							if(listener != null)
								listener.onFileSelected(thePath);
							return true;
						}
						else if(thePath.indexOf(newPath) >= 0)
						{							
							findMatch = true;
						}						
					}
				}			
			}
		}

		// There is no wrap-around: if the current file is the last media entry or isn't listed,
		// false is returned.
		return result;
	}
	
	// Select and play the previous file
	final public boolean playPrevious(String path)
	{
		String newPath = null;
		boolean result = false;
		
		if(path != null)
		{
			// Network streams are switched through a broadcast
			if(path.startsWith("http:"))
			{
				// Send broadcast to switch
				Intent intent = new Intent("peldeza.smb.action.previous");
				intent.putExtra("path", path);
				context.sendBroadcast(intent);
				result = true;
			} 
			else 
			{		
				newPath = PlayerUtils.toFile(path).getPath();
				String thePath = null;
				
				// Find and play previous file		
				if(adapter != null && adapter.isEmpty() == false)
				{
					String pathTmp = null;
										
					for(int i=0; i<adapter.getCount(); i++)
					{	
						thePath = adapter.getPath(i);
						// pathTmp holds the last media entry seen so far; when the current file
						// comes first it is still null and the loop goes on.
						if(thePath.indexOf(newPath) >= 0 && pathTmp != null)
						{
							// Play the last media file before the current one
							if(listener != null)
								listener.onFileSelected(pathTmp);
							return true;
						}
						if(PlayerUtils.isMediaFile(thePath) == true)
							pathTmp = thePath;
					}																			
						
					// Otherwise play the first media file of the folder
					File f;
					
					// This fallback is also reached when the current file isn't in the list.
					for(int i=0; i<adapter.getCount(); i++)
					{
						f = new File(adapter.getPath(i));
						if(PlayerUtils.isMediaFile(adapter.getPath(i)) == true && f.isDirectory() == false)
						{
							if(listener != null)
								listener.onFileSelected(adapter.getPath(i));
							return true;
						}
					}
					return result;
				}
			}
		}
		return result;
	}
}
