/*
 * Displays stored player scores as a non-clickable Android list. The constructor loads every entry
 * from Stacker.DBAdapter once and hands the entries to an inner ArrayAdapter, which fills a
 * scoreitem row for each one with the name in white and the score in yellow.
 */
package com.AldaVia;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.GalreLor.R;

import java.util.ArrayList;

import org.cocos2d.nodes.CCDirector;

public class ScoreListView extends ListView {

	TextView m_NameView = null;
	
	/*
		Constructor
	*/	
	public ScoreListView(Context context) {
		super(context);
		
  	setClickable(false);
  	// A cache colour hint of 0 is transparent, so the list keeps drawing its own background while
  	// it scrolls.
  	setCacheColorHint(0);
  	setSelected(false);
  	setDividerHeight(1);
  	
  	ArrayList<Global.ScoreInfo> list = Stacker.DBAdapter.fetchAllPlayersScore();
  	
  	setAdapter(new PlayerAdapter(CCDirector.sharedDirector().getActivity(), R.layout.scoreitem, list));
	}
	
	private class PlayerAdapter extends ArrayAdapter<Global.ScoreInfo> {

    private ArrayList<Global.ScoreInfo> m_items;
    Activity m_activity;

    public PlayerAdapter(Context context, int textViewResourceId, ArrayList<Global.ScoreInfo> items) {
    	      super(context, textViewResourceId, items);
    	      m_items = items;
    	      // The context is cast to Activity, so the adapter must be given an Activity, as the
    	      // constructor does with the director's activity.
    	      m_activity = (Activity)context;
    }
    	      
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		View v = convertView;
    	  // A recycled row from convertView is reused, and a new row is inflated only when none is
    	  // offered; a null entry leaves the row's text as it was.
    	  if (v == null) {
    	     LayoutInflater vi = (LayoutInflater)m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	     v = vi.inflate(R.layout.scoreitem, null);
    	  }
    	  
    	  Global.ScoreInfo score = m_items.get(position);
    	  
    	  if (score != null) {
    	    TextView nameText = v.findViewById(R.id.textName);
    	    TextView scoreText = v.findViewById(R.id.textScore);
    	    nameText.setText(score.szName);
    	    nameText.setTextColor(ColorStateList.valueOf(Color.WHITE));
    	    scoreText.setText(String.valueOf(score.nScore));
    	    scoreText.setTextColor(ColorStateList.valueOf(Color.YELLOW));
    	  }
    	  
    	  return v;
    	}
    }
}
