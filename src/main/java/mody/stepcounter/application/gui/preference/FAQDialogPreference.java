/*
 * Shows an FAQ layout as a preference dialog. The static buildFaqDialog can also fill any
 * AlertDialog.Builder. Each question row starts with its answer collapsed, and a tap toggles the
 * answer's visibility and swaps the row's arrow icon. The three static id arrays run in parallel,
 * so entry i in each refers to the same question. The 5b entry is hidden when the device has no
 * step counter sensor.
 */
package mody.stepcounter.application.gui.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaria.tau.pedometer.util.PedometerUtils;

import mody.stepcounter.application.R;

public class FAQDialogPreference extends DialogPreference {

	/**
	 * Kept so that onPrepareDialogBuilder can pass it to buildFaqDialog.
	 */
	private Context context;
	
	public FAQDialogPreference(Context context) {
        this(context, null);
    }
	
	public FAQDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    public FAQDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

	public static AlertDialog.Builder buildFaqDialog(final Context context, AlertDialog.Builder builder, boolean hideTitle) {
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    final View view = li.inflate(R.layout.faq_dialog, null);
	
	    builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, null);
        // A negative button with an empty label.
        builder.setNegativeButton("", null);
	    
	    TextView desc = (TextView)view.findViewById(R.id.tvFAQDesc5);
	    // The layout text of description 5 is parsed as HTML so that its markup renders.
	    desc.setText(Html.fromHtml((String) desc.getText()));
	    
	    if(hideTitle) {
	    	TextView title = (TextView)view.findViewById(R.id.tvFAQ);
	    	title.setVisibility(View.GONE);
	    }
	
	    // Without a step counter sensor, the 5b row and its answer are removed entirely.
	    if(!PedometerUtils.hasStepCounterSensor(context)) {
	    	view.findViewById(R.id.llFAQDetailExpand5b).setVisibility(View.GONE);
	    	view.findViewById(R.id.tvFAQDesc5b).setVisibility(View.GONE);
	    }
	    
	    for(int i = 0; i < FAQDialogPreference.expandLayoutIds.length; i++) {
	    	// Index 5 is the 5b entry; it gets no listener when hidden, because it is already
	    	// GONE.
	    	if(i==5 && !PedometerUtils.hasStepCounterSensor(context)) {
	    		continue;
	    	}
	    	
	    	view.findViewById(FAQDialogPreference.descIds[i]).setVisibility(View.GONE);
	    	// Copied into a final local so the listener can use this row's index.
	    	final int position = i;
	    	((LinearLayout)view.findViewById(FAQDialogPreference.expandLayoutIds[i]))
	    	.setOnClickListener(new LinearLayout.OnClickListener() {
		    		@Override
					public void onClick(View v) {
		    			ImageView imageView = (ImageView)view.findViewById(FAQDialogPreference.iconIds[position]);
		    			TextView desc = (TextView)view.findViewById(FAQDialogPreference.descIds[position]);
		    			int resId;
		    			// Visible answers collapse and get the next-item arrow; hidden ones expand
		    			// and get the expand icon.
		    			if(desc.getVisibility() == View.VISIBLE) {
		    				desc.setVisibility(View.GONE);
		    				resId = R.drawable.ic_action_navigation_next_item;
		    			} else {
		    				desc.setVisibility(View.VISIBLE);
		    				resId = R.drawable.ic_action_navigation_expand;
		    			}
		    			imageView.setBackgroundResource(resId);
					}
	    	});
	    }
	    
	    return builder;
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
	}
	
	/**
	 * These three arrays must keep the same length and order. buildFaqDialog refers to the 5b
	 * entry by its index, 5.
	 */
	private static int[] expandLayoutIds = {
		R.id.llFAQDetailExpand1,
		R.id.llFAQDetailExpand2,
		R.id.llFAQDetailExpand3,
		R.id.llFAQDetailExpand4,
		R.id.llFAQDetailExpand5,
		R.id.llFAQDetailExpand5b,
		R.id.llFAQDetailExpand6,
	};
	
	private static int[] descIds = {
		R.id.tvFAQDesc1,
		R.id.tvFAQDesc2,
		R.id.tvFAQDesc3,
		R.id.tvFAQDesc4,
		R.id.tvFAQDesc5,
		R.id.tvFAQDesc5b,
		R.id.tvFAQDesc6,
	};
	
	private static int[] iconIds = {
		R.id.ivFAQDetail1,
		R.id.ivFAQDetail2,
		R.id.ivFAQDetail3,
		R.id.ivFAQDetail4,
		R.id.ivFAQDetail5,
		R.id.ivFAQDetail5b,
		R.id.ivFAQDetail6,
	};

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// The title inside the layout is hidden when the layout is shown in this preference's
		// dialog.
		buildFaqDialog(context, builder, true);
        super.onPrepareDialogBuilder(builder);
    }

}
