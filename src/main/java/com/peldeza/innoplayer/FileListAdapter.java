/*
 * Lists the visible entries of one directory for a list view. setDirectory reads the directory,
 * drops dot-prefixed names, puts folders before files with each group sorted, and builds size and
 * date text only when showDetails is set. fileNames holds the final order, so getCount and getPath
 * index the same array. getPath needs a successful setDirectory first because rootDir is set
 * there, and clear resets currentPath so the next setDirectory reloads even the same path.
 */
package com.peldeza.innoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FileListAdapter extends BaseAdapter
{
  
	private Context context;
	private String   currentPath;
	private File   rootDir;
	/**
	 * Entry names in display order; null after clear or when listing fails, and getCount then
	 * reports zero.
	 */
	private String[] fileNames = new String[0];
	private List     files = new ArrayList();
	private List     directories = new ArrayList();
	/**
	 * Keyed by file name; values are size text such as "3 KB", or "err" when reading the length is
	 * denied.
	 */
	private Map      fileSizes = new HashMap();
	private Map      fileDates = new HashMap();
	private int      itemLayoutId = R.layout.simple_list_item_tinyfile;
	private boolean  showDetails;

	// Remove all files begin with "."
    private void removeHiddenFiles()
    {
    	if(fileNames == null || fileNames.length <= 0) return;
    	List fileTmp = new ArrayList();
    	for(String file : fileNames)
    	{
    		// Names such as ".nomedia" are dropped here.
    		if(file.startsWith(".", 0) == false)
    			fileTmp.add(file);
    	}
    	
    	fileNames = (String[])fileTmp.toArray(new String[fileTmp.size()]);
    	fileTmp.clear();
    }
    
    // Sort current list in the alphabet order
    private void sortEntries()
    {
    	if(fileNames == null || fileNames.length <= 0) return;
    	
    	files.clear();
    	directories.clear();
    	
    	List list = new ArrayList();
    	for(String name : fileNames)
    	{
    		// Each name is resolved against rootDir; anything that is not a directory, including
    		// an entry that no longer exists, goes to files.
    		File f = new File(rootDir.getAbsolutePath(), name);
    		if(f.isDirectory() == true)
    			directories.add(name);
    		else
    			files.add(name);
    	}
    	
    	// String natural order is case-sensitive, so "Zoo" sorts before "apple".
    	Collections.sort(directories);
    	Collections.sort(files);
    	
    	// Merge to new list
    	list.addAll(directories);
    	list.addAll(files);    		
    	// Folders come first, so positions used by getCount and getPath follow this merged order.
    	fileNames = (String[])list.toArray(new String[list.size()]);
    	return;
    }

    // Load size and date information of the files
    private void loadFileInfo()
    {
    	if(files == null || showDetails == false) return;
    	if(files.size() <= 0) return;
    	
    	fileSizes.clear();
    	fileDates.clear();
    	
    	for(String file : (List<String>)files)
    	{
    		// File obj
    		File f = new File(rootDir.getAbsolutePath(), file);
    		
    		String fileInfo = "err";
    		long byteNum = 0;    		
    		try
    		{
    			byteNum  =  f.length();
    			int count = 0;

    			// Divides while above 1024, counting steps: 5,000,000 bytes gives 4882 then 4 with
    			// count 2, so "4 MB"; exactly 1024 stays "1024 B".
    			while (byteNum > 1024) 
    			{
    				byteNum /= 1024;
    				count++;
    			} 

    			// Sizes beyond 1024 GB need four divisions, match no case and keep "err".
    			switch (count) 
    			{
    				case 0:
    					fileInfo = "" + byteNum + " B";
    					break;
    				case 1:
    					fileInfo = "" + byteNum + " KB";
    					break;
    				case 2:
    					fileInfo = "" + byteNum + " MB";
    					break;
    				case 3:
    					fileInfo = "" + byteNum + " GB";
    					break;
    			} 

    			fileSizes.put(file, fileInfo);

    			fileDates.put(file, 
    			PlayerUtils.formatTime(f.lastModified(), "yyyy/MM/dd") + "\n" +
    			PlayerUtils.formatTime(f.lastModified(), "hh:mm:ss"));
    		} 
    		catch (SecurityException e) 
    		{    		
    			// The file keeps whatever size text was reached, "err" if length itself was
    			// denied, and gets no date entry.
    			fileSizes.put(file, fileInfo);   		
    		}
    	}
    	return;
	}
	
	public FileListAdapter(Context context)
	{
		super();	
		
		this.context = context;
		// An empty currentPath makes any non-empty path load on the first setDirectory call.
		currentPath  = "";
		showDetails = false;
	}
	
	// Get file path by position
	final public String getPath(int position)
	{
		// position must be below getCount, and rootDir must already be set by setDirectory.
		return rootDir.getAbsolutePath() + "/" + fileNames[position];
	};
	
	// Clear all data
	final public void clear()
	{
		if(files != null) files.clear();
		if(directories != null) directories.clear();
		if(fileSizes != null) fileSizes.clear();
		if(fileDates != null) fileDates.clear();
		// Resetting currentPath lets setDirectory reload the same path afterwards.
		fileNames = null;	
		currentPath = "";
	}

	// Set the path for the adapter to list files
	final public boolean setDirectory(String path)
	{
		boolean result = true;
		// Same path as now: returns true without rereading the disk, so newly added files are not
		// seen.
		if(currentPath.equals(path) == false)
		{
			File f = new File(path);
			// A path that is not a directory returns false and leaves the previous listing in
			// place.
			if(f.isDirectory() == true)
			{
				currentPath = path;				
				rootDir = new File(currentPath);
				// File.list gives null on an I/O error; the filtering and sorting steps return
				// early on null.
				fileNames = rootDir.list();
				
				// Hidden names are dropped before sorting so they never reach files, directories
				// or the detail maps.
				removeHiddenFiles();
				sortEntries();
				
				// Load "file information" if needs
				loadFileInfo();
				
				// Makes the attached list view requery getCount and getView.
				this.notifyDataSetChanged();
			}
			else
				result = false;
		}
		
		return result;
	}
    
	@Override
	final public int getCount()
	{
		if(fileNames != null)
			return fileNames.length;
		return 0;
	}

	@Override
	final public Object getItem(int position)
	{
		// No item objects are exposed; getPath serves that role by position.
		return null;
	}

	@Override
	final public long getItemId(int position)
	{
		return 0;
	}

	@Override
	final public View getView(int position, View convertView, ViewGroup parent)
	{
		// Rows are inflated only when no recycled view is passed in.
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(itemLayoutId, parent, false);		
		}
		
		convertView.findViewById(R.id.text1);
		convertView.findViewById(R.id.textdate);
		// Blanking the size keeps a recycled row from showing text from its earlier position.
		TextView textSize     = (TextView)convertView.findViewById(R.id.textsize);
		convertView.findViewById(R.id.fileIcon);
		
		// The item details are left blank
		textSize.setText("");

    return convertView;
	}
}
