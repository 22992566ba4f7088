/*
 * Supplies the rows of a list of ExpenseItem entries, picking one of five row layouts per item
 * from its position, kind and subKind fields in getItemViewType. getView inflates a layout only
 * when it is not handed a recycled view, stores an ItemHolder subclass as the view's tag, and
 * calls bind each time so a reused row is refilled for its new item. Holders read values through
 * the item against the shared TaxProfile and write user changes straight back with setValue. Taps
 * on rows and some controls go through openItem, which starts the year chooser or the edit screen,
 * and the modifiable flag picks label variants and is passed on to that screen.
 */
package app.tax.list;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alsarix.lib.views.SwitchButton;
import com.alsarix.salariestax.ActivityModify;
import com.alsarix.salariestax.ActivitySelectYearChoose;
import com.alsarix.salariestax.R;

import app.expense.ExpenseItem;
import app.expense.TaxProfile;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.LogUtil;

public class TaxItemAdapter extends BaseAdapter {
    /**
     * Backing list, read by position; a null list gives a count of zero.
     */
    public List<ExpenseItem> items;
    /**
     * The state every holder reads from and writes to, always through ExpenseItem methods that
     * take it as an argument.
     */
    public TaxProfile profile;
    protected Activity activity;
    /**
     * Chooses between the item_ and label_ string variants for child items in the expandable row
     * and is forwarded to ActivityModify.
     */
    protected boolean modifiable;

	public TaxItemAdapter(Activity activity, TaxProfile profile, boolean modifiable, List<ExpenseItem> items) {
        this.profile = profile;
        this.modifiable = modifiable;
		this.items = items;
		this.activity = activity;
	}

	/**
	 * bindViews runs once, right after a row layout is inflated, to look up its child views; bind
	 * runs on every getView to fill those views for the current item, so bindViews must come
	 * first.
	 */
	public abstract class ItemHolder {

		public abstract void bindViews(View convertView);		
		public abstract void bind(ExpenseItem item);

	}
    /**
     * Returns an unstarted 300 ms animator that sets v's layout height to each animated value;
     * callers call start themselves. For example 0 to expandedHeight grows the view from nothing,
     * and the reverse collapses it to height 0.
     */
    private ValueAnimator animateHeight(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.height = value;
                v.setLayoutParams(lp);
            }
        });
        animator.setDuration(300);
        return animator;
    }
    /**
     * Switch row whose expandable area holds up to two seek-bar rows for child items built from
     * the bound item's subKind.
     */
    class ExpandableSwitchHolder extends  ItemHolder {
        public TextView titleView;
        public SwitchButton switchButton;
        public ExpenseItem primaryItem;
        public ExpenseItem secondaryItem;
        public View rangeRow;
        public View detailRow;
        /**
         * Target height for the expand and collapse animations, loaded in bindViews and reloaded
         * on each bind from a dimension chosen by the item's label.
         */
        private int expandedHeight;
        public LinearLayout expandLayout;

        /**
         * Maps the eleven allowed kind-3 values onto progress steps of ten, e.g. 17 gives 50 and
         * 99 gives 100; any value not in the table gives 0. For these eleven values it is the
         * inverse of progressToValue.
         */
        private int valueToProgress(int value) {
            int progress = 0;
            switch (value) {
                case 0:
                    progress = 0;
                    break;
                case 10:
                    progress = 10;
                    break;
                case 11:
                    progress = 20;
                    break;
                case 13:
                    progress = 30;
                    break;
                case 14:
                    progress = 40;
                    break;
                case 17:
                    progress = 50;
                    break;
                case 20:
                    progress = 60;
                    break;
                case 25:
                    progress = 70;
                    break;
                case 33:
                    progress = 80;
                    break;
                case 50:
                    progress = 90;
                    break;
                case 99:
                    progress = 100;
                    break;
            }

            return progress;
        }
        /**
         * Fills one range row from an item and installs its listeners, and also makes the row
         * visible. getStep gives the bar's full range: exactly 100 is shown as a percentage, above
         * 100 as a short money amount, and below 100 leaves the percent text empty and the max
         * label as it was.
         */
        private void bindSeekBar(View rowView, ExpenseItem item) {
            rowView.setVisibility(View.VISIBLE);
            TextView titleView = (TextView) rowView.findViewById(R.id.range_title_tv);
            TextView percentTv = (TextView) rowView.findViewById(R.id.percent_tv);
            TextView valueTv = (TextView) rowView.findViewById(R.id.value_tv);
            SeekBar seekBar = (SeekBar) rowView.findViewById(R.id.seekBar);
            TextView maxLabel = (TextView) rowView.findViewById(R.id.slider_max);
            long total = item.getStep(profile);
            String percent = "";
            if (total == 100) {
                percent = "100%";
                maxLabel.setText("0%");
            } else if (total > 100) {
                percent = formatMoney(total);
                maxLabel.setText("$0");

            }
            percentTv.setText(percent);
            titleView.setText(item.label);
            long value = item.getNumericValue(profile);
            int progress;
            if (item.kind == 3) {
                progress = valueToProgress((int) value);
            } else {
                // The stored value as a share of the range, truncated: a value of 30000 with a
                // total of 120000 gives progress 25.
                progress = (int) (value * 100 / total);
            }

            seekBar.setProgress(progress);
            LogUtil.d("valueTv.setText2:" + item.getText(profile));
            valueTv.setText(item.getText(profile));
            // Tapping anywhere on the row opens the editor for this child item.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(item);
                }
            });
            // Dragging only updates the shown text; the value is written to the profile only when
            // the finger is lifted.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    LogUtil.d("onStopTrackingTouch:" + seekBar.getProgress());
                    int progress = seekBar.getProgress();
                    // Progress back to an amount, truncated by integer division: progress 25 with
                    // a total of 120000 gives 30000.
                    long ammount = total * seekBar.getProgress() / 100;
                    if (item.kind == 3) {
                        // Kind 3 snaps to the nearest allowed value instead, e.g. progress 42
                        // gives 14.
                        ammount = progressToValue(progress);
                    }

                    item.setValue(profile, ammount);
                    // Rebinding reads the stored value back, so the thumb jumps to the snapped
                    // position, e.g. a drop at 42 stores 14 and redraws at 40.
                    bindSeekBar(rowView, item);
                }


                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    LogUtil.d("onStartTrackingTouch:" + seekBar.getProgress());
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    LogUtil.d("onProgressChanged:" + seekBar.getProgress());
                    int progress1 = seekBar.getProgress();
                    long ammount = total * seekBar.getProgress() / 100;
                    if (item.kind == 3) {
                        ammount = progressToValue(progress1);
                    }

                    Log.e("info", "User data :" + item.getText(profile) + "|||" + moneyFormat.format(ammount));
                    // Kind-3 values are shown as a bare number; other kinds use moneyFormat, e.g.
                    // 30000 shows as "$ 30,000".
                    valueTv.setText(item.kind == 3 ? "" + ammount : moneyFormat.format(ammount));
                }
            });
        }

        /**
         * Caches child views once per inflated row and sets a default expandedHeight that bind
         * later overrides.
         */
        @Override
        public void bindViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.title_tv);
            switchButton = (SwitchButton) convertView.findViewById(R.id.tax_data_status_switch_4);
            expandLayout = (LinearLayout) convertView.findViewById(R.id.expand_layout);
            expandedHeight = TaxItemAdapter.this.activity.getResources().getDimensionPixelOffset(R.dimen.expand_id_row_height);
            rangeRow = convertView.findViewById(R.id.range_row);
            detailRow = convertView.findViewById(R.id.office_row);
            // Both rows start hidden. The range row is shown only when bindSeekBar runs on it,
            // which here means only for the subsidised-housing item.
            rangeRow.setVisibility(View.GONE);
            detailRow.setVisibility(View.GONE);
        }

        /**
         * Splits the 0-100 range into bands ten wide around each multiple of ten, e.g. 4 gives 0,
         * 5 to 14 give 10 and 45 to 54 give 17; 95 and above, and any value outside all bands,
         * give 99.
         */
        private int progressToValue(int progress) {
            if (progress >= 0 && progress < 5) {
                return 0;
            } else if (progress >= 5 && progress < 15) {
                return 10;
            } else if (progress >= 15 && progress < 25) {
                return 11;
            } else if (progress >= 25 && progress < 35) {
                return 13;
            } else if (progress >= 35 && progress < 45) {
                return 14;
            } else if (progress >= 45 && progress < 55) {
                return 17;
            } else if (progress >= 55 && progress < 65) {
                return 20;
            } else if (progress >= 65 && progress < 75) {
                return 25;
            } else if (progress >= 75 && progress < 85) {
                return 33;
            } else if (progress >= 85 && progress < 95) {
                return 50;
            } else {
                return 99;
            }
        }
        /**
         * Binds the switch state, the expandable area and its child rows for one item.
         */
        @Override
        public void bind(ExpenseItem item) {
            titleView.setText(item.label);
            boolean isEnabled = item.isEnabled(profile);
            // Clearing the listener first stops setChecked from firing the listener of the item
            // this recycled row showed before and writing that item's value.
            switchButton.setOnCheckedChangeListener(null);
            switchButton.setChecked(isEnabled);
            if (isEnabled) {
                expandLayout.setVisibility(View.VISIBLE);
                // A collapse animation leaves the height at 0, so it is set back to the layout's.
                expandLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }  else {
                expandLayout.setVisibility(View.GONE);
            }


            // Checking expands the area from height 0 with a slide, stores 1 and asks the list to
            // rebind its rows; unchecking collapses to 0, stores 0 and does not ask for a rebind.
            switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        expandLayout.setVisibility(View.VISIBLE);
                        outerAdapter().slideIn(expandLayout);
                        outerAdapter().animateHeight(expandLayout, 0, expandedHeight).start();
                        item.setValue(profile, 1);
                        notifyDataSetChanged();
                    } else {
                        outerAdapter().animateHeight(expandLayout, expandedHeight, 0).start();
                        outerAdapter().slideOut(expandLayout);
                        item.setValue(profile, 0);
                    }
                }
            });
            // The expanded height and the child items depend on the label. primaryItem is created
            // only once per holder and then reused across items, while secondaryItem is rebuilt on
            // every bind, or cleared for other labels.
            switch (item.labelRes) {
                case R.string.item_subsidised_housing:
                    // Subsidised housing uses its own taller dimension, since its area shows both
                    // the range row and the detail row.
                    expandedHeight = TaxItemAdapter.this.activity.getResources().getDimensionPixelOffset(R.dimen.expand_ip_row_height);
                    if (primaryItem == null) {
                        // Because the other labels set primaryItem back to null, it is rebuilt
                        // whenever this holder last showed a different label.
                        primaryItem = new ExpenseItem(activity, R.string.item_comp_subsidy, 1, 0, item.subKind, 1);
                    }
                    if (modifiable) {
                        secondaryItem = new ExpenseItem(activity, R.string.item_pay_rent, 1, 0, item.subKind, 1);
                    } else {
                        secondaryItem = new ExpenseItem(activity, R.string.label_pay_rent, 1, 0, item.subKind, 1);
                    }
                    // Shows and fills the range row; later binds of the same label keep reusing
                    // primaryItem and its stored value.
                    bindSeekBar(rangeRow, primaryItem);
                    break;
                case R.string.item_residence:
                    expandedHeight = TaxItemAdapter.this.activity.getResources().getDimensionPixelOffset(R.dimen.expand_id_row_height);
                    // Residence has only the detail row, so the range row from any earlier
                    // subsidised-housing bind is hidden.
                    primaryItem = null;
                    rangeRow.setVisibility(View.GONE);
                    if (modifiable) {
                        secondaryItem = new ExpenseItem(activity, R.string.item_housing_allowance, 1, 0, item.subKind, 1);
                    } else {
                        secondaryItem = new ExpenseItem(activity, R.string.label_housing_allowance, 1, 0, item.subKind, 1);
                    }
                    break;
                default:
                    // Other labels collapse to the default height and hide both child rows.
                    expandedHeight = TaxItemAdapter.this.activity.getResources().getDimensionPixelOffset(R.dimen.expand_id_row_height);
                    primaryItem = null;
                    secondaryItem = null;
                    rangeRow.setVisibility(View.GONE);
                    detailRow.setVisibility(View.GONE);
                    break;
            }
            // In the default case there is no detail item, and the detail row stays hidden.
            if (secondaryItem != null)
                bindSeekBar(detailRow, secondaryItem);

        }

        /**
         * Gives anonymous listeners a handle on the enclosing adapter, as this inside them refers
         * to the listener.
         */
        final TaxItemAdapter outerAdapter() {
            return TaxItemAdapter.this;
        }

    }
	
	/**
	 * Plain on/off row. Only the single-parent item shows the action row and opens its editor on
	 * tap.
	 */
	class SwitchHolder extends ItemHolder {
		public TextView titleView;
		public SwitchButton switchButton;
		public View actionRow;
		public View rowView;
		
		public void bindViews(View convertView) {
			// The whole row view is kept so it can be made clickable for the single-parent item.
			this.rowView = convertView;
			titleView = (TextView) convertView.findViewById(R.id.title_tv);
			switchButton = (SwitchButton) convertView.findViewById(R.id.switch_bt);
			actionRow = convertView.findViewById(R.id.linear_detail_row);			
		}

		public void bind(final ExpenseItem item) {
            // Other labels hide the action row and drop the click listener a recycled row may hold.
            if (item.labelRes == R.string.item_single_parent){
                this.actionRow.setVisibility(View.VISIBLE);
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openItem(item);
                    }
                });
            } else {
                this.actionRow.setVisibility(View.GONE);
                rowView.setOnClickListener(null);
            }
            titleView.setText(item.label);
            // Cleared before setChecked for the same reason as in the expandable row: restoring
            // the stored state must not write into the previous item.
            this.switchButton.setOnCheckedChangeListener(null);
            this.switchButton.setChecked(item.isEnabled(profile));
			
			// Writes 1 or 0 to the item and does not ask the list to rebind.
			this.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						item.setValue(profile, 1);
					} else {
						item.setValue(profile, 0);
					}
				}});
		}
	}
	
	/**
	 * Section header row: a title, with part of it in red for four specific labels, and an
	 * optional subtitle taken from item.key.
	 */
	class LabelHolder extends ItemHolder {
		TextView titleView;
		TextView subtitleView;
		
		public void bindViews(View convertView) {
			titleView = (TextView) convertView.findViewById(R.id.tax_data_item_title_tv);
			subtitleView = (TextView) convertView.findViewById(R.id.subtitle_tv);
		}
		
		/**
		 * The key is compiled as a regular expression, not taken literally; returns where the
		 * first match starts, or 0 when nothing matches, so the red span then starts at the
		 * beginning of the label.
		 */
		private int findMatchIndex(String text, String regex){
		    Pattern p = Pattern.compile(regex);
	        Matcher m = p.matcher(text);
	     
	        if (m.find())
	            return m.start();
	        return 0;
		}
		
		public void bind(final ExpenseItem item) {
            if (!TextUtils.isEmpty(item.label)) {
            	titleView.setVisibility(View.VISIBLE);
            	
            	String key = "";
                // Each label is compared with an upper-cased string resource, so only labels
                // stored in upper case get a highlight.
                if (item.label.equals(activity.getString(R.string.last_year).toUpperCase())) {
                	key = activity.getString(R.string.bus_fares1).toUpperCase();
                }
                else if (item.label.equals(activity.getString(R.string.this_last_year).toUpperCase())) {
                	key = activity.getString(R.string.bus_fares).toUpperCase();
                }
                else if (item.label.equals(activity.getString(R.string.labours_fares_last2).toUpperCase())) {
                	key = activity.getString(R.string.labours_fares_last1).toUpperCase();
                }
                else if (item.label.equals(activity.getString(R.string.mpf_contributions).toUpperCase())) {
                	key = activity.getString(R.string.mpf_contributions_lable).toUpperCase();
                }
            	
            	if (!TextUtils.isEmpty(key)) {
            		SpannableStringBuilder builder = new SpannableStringBuilder(item.label);
            		int matchIndex = findMatchIndex(item.label, key);
            		// Colours key.length() characters from the match start, e.g. a key of 9
            		// characters found at index 5 colours indices 5 to 13.
            		builder.setSpan(new ForegroundColorSpan(Color.RED), matchIndex, matchIndex + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            		titleView.setText(builder);
            	} else {
            		titleView.setText(item.label);
            	}
            } else {
            	titleView.setVisibility(View.GONE);
            }

            // TextUtils.isEmpty treats null as empty, so a missing key hides the subtitle.
            if (!TextUtils.isEmpty(item.key)) {
            	subtitleView.setVisibility(View.VISIBLE);
            	subtitleView.setText(item.key);
            } else {
            	subtitleView.setVisibility(View.GONE);
            }
		}
	}
	
	/**
	 * Shared by every holder; the grouping pattern puts a comma every three digits, e.g. 1234567
	 * becomes "$ 1,234,567".
	 */
	static private final DecimalFormat moneyFormat = new DecimalFormat("$ #,###");

	/**
	 * Standalone range row with the same value and progress logic as the expandable row's child
	 * rows, but keeping the range in a field and offering onBound to subclasses.
	 */
	public class SeekBarHolder extends ItemHolder {
	    private TextView titleView;
	    private TextView percentView;
	    private TextView valueView;
	    private TextView maxLabel;
	    private SeekBar seekBar;
        /**
         * Range from the last bindItem; the listeners read it, so bindItem must run before the bar
         * can be dragged.
         */
        private long totalAmount = 0;
	    private long currentValue = 0;
	    private View itemView;

        /**
         * Same value-to-progress table as the expandable row: 17 gives 50 and unlisted values give
         * 0.
         */
        private int valueToProgress(int value) {
            int progress = 0;
            switch (value) {
                case 0:
                    progress = 0;
                    break;
                case 10:
                    progress = 10;
                    break;
                case 11:
                    progress = 20;
                    break;
                case 13:
                    progress = 30;
                    break;
                case 14:
                    progress = 40;
                    break;
                case 17:
                    progress = 50;
                    break;
                case 20:
                    progress = 60;
                    break;
                case 25:
                    progress = 70;
                    break;
                case 33:
                    progress = 80;
                    break;
                case 50:
                    progress = 90;
                    break;
                case 99:
                    progress = 100;
                    break;
            }

            return progress;
        }
        /**
         * Same bands as the expandable row: 5 to 14 give 10, and 95 and above give 99.
         */
        private int progressToValue(int progress) {
            if (progress >= 0 && progress < 5) {
                return 0;
            } else if (progress >= 5 && progress < 15) {
                return 10;
            } else if (progress >= 15 && progress < 25) {
                return 11;
            } else if (progress >= 25 && progress < 35) {
                return 13;
            } else if (progress >= 35 && progress < 45) {
                return 14;
            } else if (progress >= 45 && progress < 55) {
                return 17;
            } else if (progress >= 55 && progress < 65) {
                return 20;
            } else if (progress >= 65 && progress < 75) {
                return 25;
            } else if (progress >= 75 && progress < 85) {
                return 33;
            } else if (progress >= 85 && progress < 95) {
                return 50;
            } else {
                return 99;
            }
        }

	    /**
	     * Runs after a finished drag has stored the value and refilled the row; empty here and
	     * meant for subclasses.
	     */
	    protected  void onBound()
        {

        }

        @Override
	    public void bindViews(View view) {
			itemView = view;
	        titleView = (TextView) view.findViewById(R.id.range_title_tv);
	        percentView = (TextView) view.findViewById(R.id.percent_tv);
            maxLabel = (TextView) view.findViewById(R.id.slider_max);

	        seekBar = (SeekBar) view.findViewById(R.id.seekBar);	    	
	        valueView = (TextView) view.findViewById(R.id.value_tv);
	    }
	    
	    /**
	     * bindItem runs first so totalAmount is set before any listener can read it; the listeners
	     * are replaced on each bind so they close over the current item.
	     */
	    public void bind(final ExpenseItem item) {
		    bindItem(item);

		    itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(item);
                }
            });
		    
		    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    	@Override
		    	public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
                    LogUtil.d("onProgressChanged:" + seekBar.getProgress());
                    // Preview only: the shown text follows the thumb, but nothing is stored until
                    // the drag ends.
                    int progress = seekBar.getProgress();

                    if (item.kind == 3) {
                        long value = progressToValue(progress);
                        valueView.setText("" + value);
                    } else {
                        // With totalAmount 120000, progress 25 shows "$ 30,000".
                        long value = (totalAmount * seekBar.getProgress()) / 100;
                        valueView.setText(moneyFormat.format(value));
                    }
		    	}
		    	
		    	public void onStartTrackingTouch(SeekBar seekBar) {
                    LogUtil.d("onStartTrackingTouch:" + seekBar.getProgress());
                }

		    	public void onStopTrackingTouch(SeekBar seekBar) {
                    LogUtil.d("onStopTrackingTouch:" + seekBar.getProgress());
                    int progress = seekBar.getProgress();
                    long value = totalAmount * seekBar.getProgress() / 100;
                    if (item.kind == 3) {
                        value = progressToValue(progress);
                    }
                    // Stores the value, then bindItem snaps the thumb to the stored value and
                    // onBound lets a subclass react.
                    item.setValue(profile, value);
                    bindItem(item);
                    onBound();
		    	}
		    });
	    }

	    /**
	     * Reads range and value from the profile into the views and fields; with a step of 200000
	     * and a value of 50000 the percent text is "$200K" and progress is 25.
	     */
	    protected void bindItem(final ExpenseItem item) {
            long step = item.getStep(profile);
            totalAmount = step;
            String percent = "";
            if (step == 100){
                percent = "100%";
                maxLabel.setText("0%");
            } else if (step > 100){
                percent = formatMoney(step);
                maxLabel.setText("$0");
            }
            percentView.setText(percent);
            titleView.setText(item.label);
            long value = item.getNumericValue(profile);
            currentValue = value;
            int progress;
            if (item.kind == 3) {
                progress = valueToProgress((int) value);
            } else {
                progress = (int)(value * 100 / totalAmount);
            }
            seekBar.setProgress(progress);
            LogUtil.d("valueTv.setText3:" + item.getText(profile));
            valueView.setText(item.getText(profile));

		}

	}

    /**
     * Count picker with five radio buttons standing for 0 to 4, the last also standing for any
     * larger count.
     */
    protected class RadioHolder extends ItemHolder {

        private View row;

        private TextView titleView;

        private TextView valueView;

        /**
         * The current item is kept in a field because RadioChangeListener instances read it when a
         * button is checked.
         */
        private ExpenseItem item;

        private RadioButton[] radioButtons = new RadioButton[5];

        /**
         * currentIndex is the stored count and maxValue the highest allowed count. A count of 5 or
         * more checks the last button, and buttons above maxValue are disabled and greyed. For
         * example a count of 6 with maxValue 8 checks button 4 labelled "4+", while maxValue 2
         * disables buttons 3 and 4.
         */
        private void bindRadios(int currentIndex, long maxValue) {
            if(maxValue > 4)
            {
                radioButtons[radioButtons.length - 1].setText("4+");
            }
            else
            {
                radioButtons[radioButtons.length - 1].setText("4");
            }

            for (int i = 0; i < radioButtons.length; i++) {
                // Cleared before setChecked so restoring the stored count does not fire a listener
                // and write the value back.
                radioButtons[i].setOnCheckedChangeListener(null);

                if(currentIndex >= radioButtons.length && i == radioButtons.length - 1)
                {
                    radioButtons[i].setChecked(true);
                }
                else if(currentIndex == i)
                {
                    radioButtons[i].setChecked(true);
                }
                else {
                    radioButtons[i].setChecked(false);
                }
                if ( maxValue < i) {
                    radioButtons[i].setEnabled(false);
                    radioButtons[i].setTextColor(activity.getResources().getColor(R.color.blue_radio_disable));
                    radioButtons[i].setOnCheckedChangeListener(null);
                } else {
                    radioButtons[i].setEnabled(true);
                    radioButtons[i].setTextColor(activity.getResources().getColorStateList(R.color.blue_radio));
                    // Only the last button, and only when counts above four are allowed, is
                    // flagged to open the editor when chosen.
                    radioButtons[i].setOnCheckedChangeListener(new RadioChangeListener(i, i== radioButtons.length - 1 && maxValue >= radioButtons.length));
                }
            }
        }

        public void bindViews(View view) {
            row = view;
            titleView = (TextView)view.findViewById(R.id.tax_data_item2_name_tv);
            // The array index of each button is the value stored when it is checked, so this order
            // must match the layout's 0 to 4 options.
            radioButtons[0] = (RadioButton)view.findViewById(R.id.num_option_0);
            radioButtons[1] = (RadioButton)view.findViewById(R.id.num_option_1);
            radioButtons[2] = (RadioButton)view.findViewById(R.id.num_option_2);
            radioButtons[3] = (RadioButton)view.findViewById(R.id.num_option_3);
            radioButtons[4] = (RadioButton)view.findViewById(R.id.num_option_4);
            valueView = (TextView)view.findViewById(R.id.value);
        }

        /**
         * Reacts only when its button becomes checked, so the button being unchecked at the same
         * moment writes nothing.
         */
        private class RadioChangeListener implements CompoundButton.OnCheckedChangeListener {
            public int index;
            public boolean isLastOption;

            public RadioChangeListener(int i, boolean isLast) {
                index = i;
                isLastOption = isLast;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The button's index is the stored count, so choosing the last button stores
                    // 4.
                    item.setValue(profile, index);
                    valueView.setText(item.getText(profile));
                    if (item.labelRes == R.string.item_number_of_disabled_children) {
                        notifyDataSetChanged();
                    }

                    // After storing 4, the editor is opened for this item.
                    if(isLastOption)
                    {
                        outerAdapter().openItem(item);
                    }
                }
            }
        }

        @Override
        public void bind(final ExpenseItem item) {
            this.item = item;
            titleView.setText(item.label);
            // Tapping the row outside the buttons opens the editor.
            row.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    outerAdapter().openItem(item);
                }
            });
            bindRadios(item.getIntValue(profile), item.getStep(profile));
             valueView.setText(item.getText(profile));

        }

        final TaxItemAdapter outerAdapter() {
            return TaxItemAdapter.this;
        }
    }

	/**
	 * Opens the editor for the item. The year-of-assessment item opens the year chooser instead.
	 */
	private void openItem(ExpenseItem item){
        // The year-of-assessment item opens the year chooser and skips the editor entirely.
        if (item.labelRes == R.string.item_year_of_assessment) {            ActivitySelectYearChoose.show(activity, 0);
            return;
        }

        // 2 opens the text input, otherwise 0 for HK dollar amounts and 1 for the rest
        int mode;
        if(item.labelRes == R.string.item_married
                || item.labelRes == R.string.item_maintaining_elderly
                || item.labelRes == R.string.item_single_parent
                )
        {
            mode = 2;
        } else {
            mode = item.getHkdText(profile).contains("HK") ? 0 : 1;
        }
        // The editor receives the item's labelRes, subKind, index and kind, not the item object.
        ActivityModify.show(activity,
                mode,
                item.labelRes,
                item.subKind,
                item.index,
                item.kind,
                modifiable);
	}

    @Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null.
		if(position >= items.size()) return null;
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow rows, not items.
		return position;
	}

    /**
     * Loads the slide-in animation from resources and attaches it to v.
     */
    private void slideIn(View v) {
        Animation slideIn = AnimationUtils.loadAnimation(activity, R.anim.slide_in_up);
        v.setAnimation(slideIn);
    }

    private void slideOut(View v) {
        Animation slideOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_down);
        v.setAnimation(slideOut);
    }

	/**
	 * Kind values that getItemViewType tests; any other kind gets a seek-bar row.
	 */
	static private final int KIND_SWITCH = 4;
	static private final int KIND_RANGED_NUMBER = 2;

	/**
	 * Amounts from here up print as "$1B"; 999999000 alone would be 999.999 million and print as
	 * "$1000.00M".
	 */
	static private int billionThreshold = 999999000;

    /**
     * Short money text: 2500000 gives "$2.50M", 120000 gives "$120K" and 120500 gives "$120.50K";
     * the $, K and M in the patterns are printed as plain text.
     */
    private String formatMoney(long amount) {
        NumberFormat numberFormat = new DecimalFormat("$#K");
        NumberFormat numberFormatM = new DecimalFormat("$#.00M");
        NumberFormat numberFormatC = new DecimalFormat("$#.00K");

        double amountM = 0;

        if (amount >= billionThreshold)
            return "$1B";

        if (amount >= 1000000) {
            amountM = amount;
            amountM = amountM / 1000000f;
            if(amountM > 0) {
                return numberFormatM.format(amountM);
            }
        }

        amountM = amount;
        amountM = amountM / 1000f;

        // Whole thousands drop the decimals, so 120000 prints "$120K" and not "$120.00K".
        if (amount % 1000 == 0) {
            return numberFormat.format(amountM);
        }
        return numberFormatC.format(amountM);
    }

	// View types: 0 label, 1 seek bar, 2 radio group, 3 switch, 4 expandable switch
	@Override
	public int getItemViewType(int position) {
		ExpenseItem item = (ExpenseItem)getItem(position);
		// The item's own position field, not the list position, marks a section label; this test
		// comes before the kind checks.
		if (item.position == 0) {
            return 0;
        }
        if (item.kind == KIND_SWITCH) {
            // A switch item with subKind 1 gets the expandable row, e.g. kind 4 with subKind 1
            // gives type 4.
            if (item.subKind == 1) {
                return 4;
            } else
                return 3;
		}
		if(item.kind == KIND_RANGED_NUMBER){
			return 2;
		}

        return 1;
	}
	
	/**
	 * The list hands back only recycled views of the same type, so a non-null convertView's tag is
	 * already the holder matching itemViewType.
	 */
	public View getView(int position, View convertView,	ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		ItemHolder holder = null;
		ExpenseItem item = (ExpenseItem)getItem(position);
		
		if (itemViewType == 0) {
			if (convertView != null)
				holder = (ItemHolder)convertView.getTag();
			else {
				holder = new LabelHolder();
				// Inflated with no parent, so the list itself sets up the row's layout parameters.
				convertView = LayoutInflater.from(activity).inflate(R.layout.section_label_row, null);
				holder.bindViews(convertView);
				convertView.setTag(holder);
			}
		} else if (itemViewType == 1) {
			if (convertView != null)
				holder = (ItemHolder)convertView.getTag();
			else {
				holder = new SeekBarHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.range_number_row,null);
				holder.bindViews(convertView);
                convertView.setTag(holder);
			}
		} else if (itemViewType == 2) {
			if (convertView != null)
				holder = (ItemHolder)convertView.getTag();
			else {
				holder = new RadioHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.number_radiogroup,null);
				holder.bindViews(convertView);
                convertView.setTag(holder);
			}
		} else if (itemViewType == 3) {
			if (convertView != null)
				holder = (ItemHolder)convertView.getTag();
			else {
				holder = new SwitchHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.switch_button_row,null);
				holder.bindViews(convertView);
                convertView.setTag(holder);
			}
		} else if (itemViewType == 4) {
            if (convertView != null)
                holder = (ItemHolder)convertView.getTag();
            else {
                holder = new ExpandableSwitchHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.expandable_switch_button_row,null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }
        }

        // bind runs on every call, both for new and for recycled rows.
        if (holder != null)
			holder.bind(item);
		
		return convertView;
		
	}

	/**
	 * Must equal the number of types getItemViewType returns, 0 to 4; a smaller count would let a
	 * row's tag hold the wrong holder type.
	 */
	@Override
	public int getViewTypeCount() {
		return 5;
	}
	
}
