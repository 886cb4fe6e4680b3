package com.peldeza.innoplayer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldeza.innoplayer.R;

import java.util.List;

/**
 * A custom drop down view
 */
public class SpinnerDropBox extends TextView {
	
	View parentView; //the view which contains the drop box
	TextView anchorView; //the view anchoring the drop box widget
	SelectionListener listener;
	Context context;
	PopupWindow popupWindow;
	int position;
	int dropDownWidth = 0;
	List items; //the dropped-down items
	
	/**
	 * One click listener is made per widget and reused by every list that showDropDown builds.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new SpinnerItemClickListener(this);
	
	public SpinnerDropBox(Context context) {
		super(context);
	}
	
	public SpinnerDropBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SpinnerDropBox(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
	}
	
	/**
	 * Show the items of this drop box
	 */
	public final void showDropDown() {			
		
		/*
		 * The parent layout's region, that is, the region of container
		 */
		int[] parentOrigin = new int[2];
		// init() must have run first, since parentView, context and items are only set there.
		parentView.getLocationOnScreen(parentOrigin);
		// Only the parent's on-screen top-left corner is used below, to place the popup relative
		// to the parent.
		Rect parentRect = new Rect(parentOrigin[0], 
				parentOrigin[1], 
				parentOrigin[0] + getWidth(), 
				parentOrigin[1] + getHeight());
				
		/*
		 * The anchor view's region
		 */
		int[] origin = new int[2];
		getLocationOnScreen(origin);
		Rect anchorRect = new Rect(origin[0], 
				origin[1], 
				origin[0] + getWidth(), 
				origin[1] + getHeight());
		
		
		/*
		 * The item view's size
		 */
		measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    // One drop-down row is taken to be as tall as this view measures.
	    int itemViewHeight = getMeasuredHeight();
	    int itemViewWidth = getMeasuredWidth();
	    
	    int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	    int screenHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	    
	    int xPos = 0;
	    // When the view would run past the right screen edge, x is moved left to line up with the
	    // anchor's right edge: left 600, width 300, anchor 200 gives 600 - (300 - 200) = 500.
	    if (((anchorRect.left + itemViewWidth) ) > screenWidth) {
	        xPos = anchorRect.left - (itemViewWidth - anchorRect.width());
	    } else {
	    	if (this.getWidth() > itemViewWidth)
	    		xPos = anchorRect.centerX();
	    	else
	    		xPos = anchorRect.left;
	    }
		
		
		/*
		 * Initialize the popup window
		 */
		popupWindow = new PopupWindow(context);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		
		//the width of the drop down container
		final int CONTENT_WIDTH = getWidth();
		// The popup is exactly as wide as this view, and dropDownWidth set in init() is replaced
		// by that width.
		dropDownWidth = CONTENT_WIDTH;
		popupWindow.setWidth(CONTENT_WIDTH);
		
		
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        
        /*
         * Add the drop down items
         */
        LinearLayout popupLayout = new LinearLayout(context);
        
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(CONTENT_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupLayout.setLayoutParams(layoutParams);
        
        
        ListView listView = new ListView(context);
        ViewGroup.LayoutParams listParams = new ViewGroup.LayoutParams(CONTENT_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(listParams);
        listView.setItemsCanFocus(true);
        
        /*
         * Reset the list view's height
         */
        ViewGroup.LayoutParams listParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, this.parentView.getHeight() 
				- (anchorRect.bottom - parentRect.top) 
		);
        // The list gets the parent height left below the anchor: parent 800 px with the anchor
        // bottom 300 px below the parent top gives 500 px.
        listView.setLayoutParams(listParams2);
        listView.setFocusable(false);
        
        listView.setOnItemClickListener(itemClickListener);
        listView.setDividerHeight(0);
        listView.setDivider(null); // no divider between items
        
        
        // ArrayAdapter shows each item through its toString() in the one-line row layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
        		context.getApplicationContext(),
                R.layout.custom_dropdown_item_1line,
                items);
        
        listView.setAdapter(adapter);
        popupLayout.addView(listView);
        
        
        
        this.popupWindow.setContentView(popupLayout);
        

        
        
        int itemNum = items.size(); // number of drop down items
        		
        int yOffset = 0;
        // The list opens below the anchor when the space under it is more than row height times
        // item count, for example 40 px × 5 = 200 px, and otherwise opens above.
        if (screenHeight - anchorRect.bottom > (itemViewHeight * itemNum))
        	//drop down at bottom
        	yOffset = anchorRect.bottom;        	
        else
        	//drop down at top
        	yOffset = (anchorRect.top - itemViewHeight * items.size()); 
        
        // The popup sits at yOffset, below or above the anchor, measured from the parent's top-left
        // corner and 20 px in from the anchor's left edge.
        this.popupWindow.showAtLocation(this.parentView, 
        		Gravity.NO_GRAVITY, 
        		anchorRect.left - parentRect.left + 20, 
        		yOffset - parentRect.top);
	}
	
	
	/**
	 * The position must be a valid index into items, or get throws, and the item must be a
	 * CharSequence.
	 */
	public final void setPosition(int position) {
		this.position = position;
		setText((CharSequence) items.get(position));
	}
	
	/**
	 * Initialize this drop box widget
	 */
	public final void init(Context context, 
			List items, 
			View parent) {
				
		this.context = context;
		this.items = items;
		
		int biggestItemWidth = 0;
		// Finds the widest item label in pixels.
		for (Object item: this.items) {
			if ((int)getPaint().measureText((String)item) > biggestItemWidth) {
				biggestItemWidth = (int)getPaint().measureText((String)item);
			}
		}
		
		
		// resize the drop box's width
		int width = biggestItemWidth;
		
		// The box is three times the widest label, capped at screen width: 120 px becomes 360 px,
		// and 1000 px becomes 720 on a 720 px screen.
		width = width*3;
		int screenWidth = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		width = width > screenWidth ? screenWidth : width;
		dropDownWidth = width;
		this.setWidth(width);
		// items must not be empty, and position is left as it was.
		this.setText((String)this.items.get(0));
		
		this.anchorView = this;
		this.parentView = parent;
		
		// set on touch listener
		this.setOnClickListener(new SpinnerClickListener(this));
	}
	
	public final int getPosition() {
		return position;
	}
}
