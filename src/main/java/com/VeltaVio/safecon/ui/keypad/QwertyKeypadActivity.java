/*
 * Shows a full-screen QWERTY entry keypad whose 44 on-screen key views are fed from a
 * NativeKeypad, started with extras for input type, title and hint. On each resume, setupKeypad
 * builds a fresh 55-key layout from the normal or shifted key set. It inserts randomly placed
 * blank keys into each of the four upper rows, appends a fixed bottom row, hands the result to the
 * keypad as 5 rows by 11 columns, and paints the key images. updateKeyViews repeats the rebuild
 * and repaint without resetting the keypad or the text field, with the shared keys field and
 * shifted flag carrying state between calls. Cancelling returns RESULT_CANCELED with the original
 * input type.
 */
package com.VeltaVio.safecon.ui.keypad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.veltavio.secure.keypad.Keypad;
import com.veltavio.secure.keypad.exception.KeypadException;
import com.veltavio.secure.keypad.impl.NativeKeypad;
import com.veltavio.secure.keypad.type.ImageKey;
import com.veltavio.secure.keypad.type.KeyClass;

import java.util.ArrayList;
import java.util.Random;

import unnamed.BackPressClickListener;
import unnamed.DispatchTask;
import unnamed.EnterClickListener;
import unnamed.PageFragment;
import unnamed.QwertyKeypadClickListener;
import unnamed.SuppressLongClickListener;
import unnamed.TaggedDelegate;

public class QwertyKeypadActivity extends CommonActivity
{
	/**
	 * The 44 image views of the four upper key rows, in row order. Entry i is painted from
	 * kp.GetKey(i), so this order must match the order buildKeyLayout produces. The fixed fifth
	 * row has no entry here and is never repainted.
	 */
	public static final int[]keyViewIds={R.id.qwerty_keypad00,R.id.qwerty_keypad01,R.id.qwerty_keypad02,R.id.qwerty_keypad03,R.id.qwerty_keypad04,R.id.qwerty_keypad05,R.id.qwerty_keypad06,R.id.qwerty_keypad07,R.id.qwerty_keypad08,R.id.qwerty_keypad09,R.id.qwerty_keypad10,R.id.qwerty_keypad11,R.id.qwerty_keypad12,R.id.qwerty_keypad13,R.id.qwerty_keypad14,R.id.qwerty_keypad15,R.id.qwerty_keypad16,R.id.qwerty_keypad17,R.id.qwerty_keypad18,R.id.qwerty_keypad19,R.id.qwerty_keypad20,R.id.qwerty_keypad21,R.id.qwerty_keypad22,R.id.qwerty_keypad23,R.id.qwerty_keypad24,R.id.qwerty_keypad25,R.id.qwerty_keypad26,R.id.qwerty_keypad27,R.id.qwerty_keypad28,R.id.qwerty_keypad29,R.id.qwerty_keypad30,R.id.qwerty_keypad31,R.id.qwerty_keypad32,R.id.qwerty_keypad33,R.id.qwerty_keypad34,R.id.qwerty_keypad35,R.id.qwerty_keypad36,R.id.qwerty_keypad37,R.id.qwerty_keypad38,R.id.qwerty_keypad39,R.id.qwerty_keypad40,R.id.qwerty_keypad41,R.id.qwerty_keypad42,R.id.qwerty_keypad43};
	/**
	 * Unshifted set of 38 keys: ten digits, then letter rows of ten, nine and seven, plus a shift
	 * key at index 29 and delete last. Each digit's second image is the drawable shiftKeys uses at
	 * the same position. The row ranges in buildKeyLayout assume this count and order.
	 */
	public static final ImageKey[] normalKeys={new ImageKey('1',R.drawable.nf_n1,R.drawable.nf_s0,KeyClass.FIXED),new ImageKey('2',R.drawable.nf_n2,R.drawable.nf_s1,KeyClass.FIXED),new ImageKey('3',R.drawable.nf_n3,R.drawable.nf_s2,KeyClass.FIXED),new ImageKey('4',R.drawable.nf_n4,R.drawable.nf_s3,KeyClass.FIXED),new ImageKey('5',R.drawable.nf_n5,R.drawable.nf_s4,KeyClass.FIXED),new ImageKey('6',R.drawable.nf_n6,R.drawable.nf_s5,KeyClass.FIXED),new ImageKey('7',R.drawable.nf_n7,R.drawable.nf_s6,KeyClass.FIXED),new ImageKey('8',R.drawable.nf_n8,R.drawable.nf_s7,KeyClass.FIXED),new ImageKey('9',R.drawable.nf_n9,R.drawable.nf_s8,KeyClass.FIXED),new ImageKey('0',R.drawable.nf_n0,R.drawable.nf_s9,KeyClass.FIXED),new ImageKey('q',R.drawable.nf_lq,R.drawable.nf_uq,KeyClass.FIXED),new ImageKey('w',R.drawable.nf_lw,R.drawable.nf_uw,KeyClass.FIXED),new ImageKey('e',R.drawable.nf_le,R.drawable.nf_ue,KeyClass.FIXED),new ImageKey('r',R.drawable.nf_lr,R.drawable.nf_ur,KeyClass.FIXED),new ImageKey('t',R.drawable.nf_lt,R.drawable.nf_ut,KeyClass.FIXED),new ImageKey('y',R.drawable.nf_ly,R.drawable.nf_uy,KeyClass.FIXED),new ImageKey('u',R.drawable.nf_lu,R.drawable.nf_uu,KeyClass.FIXED),new ImageKey('i',R.drawable.nf_li,R.drawable.nf_ui,KeyClass.FIXED),new ImageKey('o',R.drawable.nf_lo,R.drawable.nf_uo,KeyClass.FIXED),new ImageKey('p',R.drawable.nf_lp,R.drawable.nf_up,KeyClass.FIXED),new ImageKey('a',R.drawable.nf_la,R.drawable.nf_ua,KeyClass.FIXED),new ImageKey('s',R.drawable.nf_ls,R.drawable.nf_us,KeyClass.FIXED),new ImageKey('d',R.drawable.nf_ld,R.drawable.nf_ud,KeyClass.FIXED),new ImageKey('f',R.drawable.nf_lf,R.drawable.nf_uf,KeyClass.FIXED),new ImageKey('g',R.drawable.nf_lg,R.drawable.nf_ug,KeyClass.FIXED),new ImageKey('h',R.drawable.nf_lh,R.drawable.nf_uh,KeyClass.FIXED),new ImageKey('j',R.drawable.nf_lj,R.drawable.nf_uj,KeyClass.FIXED),new ImageKey('k',R.drawable.nf_lk,R.drawable.nf_uk,KeyClass.FIXED),new ImageKey('l',R.drawable.nf_ll,R.drawable.nf_ul,KeyClass.FIXED),new ImageKey(1397245524,R.drawable.nf_btn_key_fun_shif,R.drawable.nf_btn_key_fun_shif_upper,KeyClass.FIXED),new ImageKey('z',R.drawable.nf_lz,R.drawable.nf_uz,KeyClass.FIXED),new ImageKey('x',R.drawable.nf_lx,R.drawable.nf_ux,KeyClass.FIXED),new ImageKey('c',R.drawable.nf_lc,R.drawable.nf_uc,KeyClass.FIXED),new ImageKey('v',R.drawable.nf_lv,R.drawable.nf_uv,KeyClass.FIXED),new ImageKey('b',R.drawable.nf_lb,R.drawable.nf_ub,KeyClass.FIXED),new ImageKey('n',R.drawable.nf_ln,R.drawable.nf_un,KeyClass.FIXED),new ImageKey('m',R.drawable.nf_lm,R.drawable.nf_um,KeyClass.FIXED),new ImageKey(1111573323,R.drawable.nf_btn_key_fun_delete,KeyClass.FIXED)};
	/**
	 * Replaces normalKeys when shifted is true. It keeps the length of 38, the shift key at index
	 * 29 and delete last, so the same row ranges in buildKeyLayout still apply.
	 */
	public static final ImageKey[] shiftKeys={new ImageKey('!',R.drawable.nf_s0,R.drawable.nf_s0,KeyClass.FIXED),new ImageKey('@',R.drawable.nf_s1,R.drawable.nf_s1,KeyClass.FIXED),new ImageKey('#',R.drawable.nf_s2,R.drawable.nf_s2,KeyClass.FIXED),new ImageKey('$',R.drawable.nf_s3,R.drawable.nf_s3,KeyClass.FIXED),new ImageKey('%',R.drawable.nf_s4,R.drawable.nf_s4,KeyClass.FIXED),new ImageKey('^',R.drawable.nf_s5,R.drawable.nf_s5,KeyClass.FIXED),new ImageKey('&',R.drawable.nf_s6,R.drawable.nf_s6,KeyClass.FIXED),new ImageKey('*',R.drawable.nf_s7,R.drawable.nf_s7,KeyClass.FIXED),new ImageKey('(',R.drawable.nf_s8,R.drawable.nf_s8,KeyClass.FIXED),new ImageKey(')',R.drawable.nf_s9,R.drawable.nf_s9,KeyClass.FIXED),new ImageKey('-',R.drawable.nf_s10,R.drawable.nf_s10,KeyClass.FIXED),new ImageKey('=',R.drawable.nf_s11,R.drawable.nf_s11,KeyClass.FIXED),new ImageKey('+',R.drawable.nf_s12,R.drawable.nf_s12,KeyClass.FIXED),new ImageKey('{',R.drawable.nf_s13,R.drawable.nf_s13,KeyClass.FIXED),new ImageKey('}',R.drawable.nf_s14,R.drawable.nf_s14,KeyClass.FIXED),new ImageKey('[',R.drawable.nf_s15,R.drawable.nf_s15,KeyClass.FIXED),new ImageKey(']',R.drawable.nf_s16,R.drawable.nf_s16,KeyClass.FIXED),new ImageKey('\\',R.drawable.nf_s17,R.drawable.nf_s17,KeyClass.FIXED),new ImageKey(':',R.drawable.nf_s18,R.drawable.nf_s18,KeyClass.FIXED),new ImageKey(';',R.drawable.nf_s19,R.drawable.nf_s19,KeyClass.FIXED),new ImageKey('"',R.drawable.nf_s20,R.drawable.nf_s20,KeyClass.FIXED),new ImageKey('/',R.drawable.nf_s21,R.drawable.nf_s21,KeyClass.FIXED),new ImageKey('<',R.drawable.nf_s22,R.drawable.nf_s22,KeyClass.FIXED),new ImageKey('>',R.drawable.nf_s23,R.drawable.nf_s23,KeyClass.FIXED),new ImageKey(',',R.drawable.nf_s24,R.drawable.nf_s24,KeyClass.FIXED),new ImageKey('.',R.drawable.nf_s25,R.drawable.nf_s25,KeyClass.FIXED),new ImageKey('/',R.drawable.nf_s26,R.drawable.nf_s26,KeyClass.FIXED),new ImageKey('?',R.drawable.nf_s27,R.drawable.nf_s27,KeyClass.FIXED),new ImageKey('|',R.drawable.nf_s28,R.drawable.nf_s28,KeyClass.FIXED),new ImageKey(1397245524,R.drawable.nf_btn_key_fun_shif,R.drawable.nf_btn_key_fun_shif_upper,KeyClass.FIXED),new ImageKey('~',R.drawable.nf_s29,R.drawable.nf_s29,KeyClass.FIXED),new ImageKey('`',R.drawable.nf_s30,R.drawable.nf_s30,KeyClass.FIXED),new ImageKey('_',R.drawable.nf_s31,R.drawable.nf_s31,KeyClass.FIXED),new ImageKey('$',R.drawable.nf_s32,R.drawable.nf_s32,KeyClass.FIXED),new ImageKey('#',R.drawable.nf_s33,R.drawable.nf_s33,KeyClass.FIXED),new ImageKey('@',R.drawable.nf_s34,R.drawable.nf_s34,KeyClass.FIXED),new ImageKey('!',R.drawable.nf_s35,R.drawable.nf_s35,KeyClass.FIXED),new ImageKey(1111573323,R.drawable.btn_key_delicon,KeyClass.FIXED)};
	/**
	 * Eleven keys appended after the four shuffled rows to fill the fifth row: three of one
	 * function key, five spaces and three of another. They are never shuffled and never get
	 * blanks.
	 */
	public static final ImageKey[]fixedKeys={new ImageKey(1280198471,R.drawable.nf_btn_key_fun_change,KeyClass.FIXED),new ImageKey(1280198471,R.drawable.nf_btn_key_fun_change,KeyClass.FIXED),new ImageKey(1280198471,R.drawable.nf_btn_key_fun_change,KeyClass.FIXED),new ImageKey(' ',R.drawable.nf_btn_key_fun_space,R.drawable.nf_btn_key_fun_space,KeyClass.FIXED),new ImageKey(' ',R.drawable.nf_btn_key_fun_space,R.drawable.nf_btn_key_fun_space,KeyClass.FIXED),new ImageKey(' ',R.drawable.nf_btn_key_fun_space,R.drawable.nf_btn_key_fun_space,KeyClass.FIXED),new ImageKey(' ',R.drawable.nf_btn_key_fun_space,R.drawable.nf_btn_key_fun_space,KeyClass.FIXED),new ImageKey(' ',R.drawable.nf_btn_key_fun_space,R.drawable.nf_btn_key_fun_space,KeyClass.FIXED),new ImageKey(1380274770,R.drawable.nf_btn_key_fun_replace,KeyClass.FIXED),new ImageKey(1380274770,R.drawable.nf_btn_key_fun_replace,KeyClass.FIXED),new ImageKey(1380274770,R.drawable.nf_btn_key_fun_replace,KeyClass.FIXED)};

	/**
	 * Read from the INPUT_TYPE extra and sent back unchanged in the cancel result.
	 */
	public int inputType=0x00;
	/**
	 * Chooses shiftKeys over normalKeys each time buildKeyLayout runs.
	 */
	public boolean shifted;
	/**
	 * Keypad engine holding the current layout: setupKeypad configures and resets it, while
	 * updateKeyViews only swaps its layout.
	 */
	public final NativeKeypad keypad=new NativeKeypad();
	public final TaggedDelegate keypadListener=new TaggedDelegate(4,this);
	/**
	 * Set in onCreate, so setupKeypad and updateKeyViews depend on onCreate having run.
	 */
	public View keypadView;
	public ImageView currentView;

	public int pending=0;
	public final Handler handler=new Handler();
	public final DispatchTask reloadTask=new DispatchTask(6,this);

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qwerty_keypad);

		Intent intent=getIntent();
		// A missing INPUT_TYPE extra keeps the field's current value.
		inputType=intent.getIntExtra("INPUT_TYPE", inputType);
		String input_text=intent.getStringExtra("INPUT_TEXT");
		String encode_key=intent.getStringExtra("ENCODE_KEY");
		String title=intent.getStringExtra("title");
		String hint=intent.getStringExtra("hint");

		TextView tv=(TextView)findViewById(R.id.title);
		tv.setText(title);

		EditText pin_input=(EditText)findViewById(R.id.qwerty_pin);
		pin_input.setHint(hint);

		Button btn_cancel=(Button)findViewById(R.id.btn_cancel);
		// Cancel, confirm and the btn_prev button each get a listener built around this activity;
		// what they do lives in those listener classes.
		btn_cancel.setOnClickListener(new BackPressClickListener(this));
		Button btn_confirm=(Button)findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new EnterClickListener(this));
		Button btn_reset=(Button)findViewById(R.id.btn_prev);
		btn_reset.setOnClickListener(new QwertyKeypadClickListener(this));

		keypadView=findViewById(R.id.qwerty_keypad);
		// Long presses on the keypad container go to SuppressLongClickListener rather than the
		// default handling.
		keypadView.setOnLongClickListener(new SuppressLongClickListener());
		currentView=(ImageView)findViewById(R.id.qwerty_current);
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		try {
			// Runs on every resume, not just the first, so coming back to the screen reshuffles
			// the blank keys and clears the typed text.
			setupKeypad();
		} catch (KeypadException e) {
			// A failure here is only logged and the screen stays up.
			e.printStackTrace();
		}
	}

	public final void setupKeypad() throws KeypadException
	{

		Keypad kp=keypad;
		TaggedDelegate listener=keypadListener;
		try {
			// The layout has to be stored in keys before SetKeypad, which is passed this field.
			keys=buildKeyLayout();
			kp.SetKeypadListener(this.keypadView, listener, getPublicKey());
			// 55 keys as 5 rows by 11 columns: 44 from the four shuffled rows plus the 11 fixed
			// keys.
			kp.SetKeypad(this.keys, 5, 11);
			kp.SetPinLength(-1, false);
			kp.Reset(false);

			// Only the first 44 keys have views, and index i of keyViewIds shows keypad key i.
			for(int i=0;i<keyViewIds.length;i++)
			{
				ImageView view=(ImageView)keypadView.findViewById(keyViewIds[i]);
				ImageKey key=(ImageKey)kp.GetKey(i);
				int rid=key.GetResourceId();
				// -1 matches the resource given to blank keys in buildKeyLayout. Clearing both
				// image and background keeps an image from an earlier layout from staying in a
				// cell that is now blank.
				if(rid==-1)
				{
					view.setImageDrawable(null);
					view.setBackgroundResource(android.R.color.transparent);
				}
				else
				{
					view.setImageResource(rid);
					if(key.IsSpecial())
					{
						view.setBackgroundResource(R.drawable.qwerty_border_bg_special);
					}
					else view.setBackgroundResource(R.drawable.qwerty_border_bg);
				}
			}

			((EditText)this.findViewById(R.id.qwerty_pin)).setText("");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure during setup, including a failed view cast, ends input on the listener
			// with an empty byte array and the code 61441.
			listener.OnEndInput("".getBytes(), 61441);
		}
	}

	/**
	 * Last layout built by buildKeyLayout and passed to SetKeypad.
	 */
	public ImageKey[] keys;

	public final ImageKey[]buildKeyLayout()
	{
		ImageKey[]keys=this.shifted?shiftKeys:normalKeys;
		// Copies the static array into a list so the inserts below never alter the shared key
		// sets.
		ArrayList<ImageKey> key_override=new ArrayList<ImageKey>();
		for(int i=0;i<keys.length;i++)key_override.add(keys[i]);

		Random r=new Random(System.nanoTime());
		// number of blank keys to insert into each row, and the index range per row
		final int[]balances={1,1,2,2};
		// Worked through for 38 source keys: row 0 gets one blank at 0..10 and fills 0..10, and
		// row 1 likewise fills 11..21. Row 2 takes blanks at 22..31, then 22..32, and fills
		// 22..32. Row 3 takes blanks at 34..41, then 34..42, so shift stays at 33 and delete ends
		// last at 43. That gives 44 keys, one per keyViewIds entry.
		final int[]min_max={
			0,11,
			11,22,
			22,32,
			34,42
		};
		for(int i=0;i<balances.length;i++)
		{
			int dummy=balances[i];
			int min=min_max[2*i];
			int max=min_max[2*i+1];
			int idx=-1;
			// Each insert lengthens the current row by one, so max grows with j to keep the row's
			// last slot reachable.
			for(int j=0;j<dummy;j++,max++)
			{
				// idx starts at -1 for each row and then holds the previous pick, so a row's two
				// blanks never use the same insertion index.
				idx=pickIndexExcluding(r, min, max, idx);
				// Blank key with resource -1, which the painting loops draw as an empty
				// transparent cell.
				key_override.add(idx,new ImageKey(1313820229,-1,KeyClass.FIXED));
			}
		}

		// Fixed keys go last, unshuffled, to form the fifth row.
		for(ImageKey key: fixedKeys)key_override.add(key);
		ImageKey[]keys1=new ImageKey[key_override.size()];
		key_override.toArray(keys1);
		return keys1;
	}
	/**
	 * Returns an index in [min, max) other than x by drawing again until it differs; an x of -1
	 * never matches, so a row's first draw is always kept. It requires max > min, since nextInt
	 * rejects a non-positive bound, and a range holding some value besides x.
	 */
	public static int pickIndexExcluding(Random r, int min, int max, int x)
	{
		// For min 34 and max 42, nextInt(8) yields 0..7, giving 34..41.
		int number=r.nextInt(max-min)+min;
		return(number==x)?pickIndexExcluding(r, min, max, x):number;
	}

	/**
	 * Repeats setupKeypad's rebuild and paint steps for the current shifted flag, but does not
	 * re-attach the listener, reset the keypad or clear the text field.
	 */
	public static void updateKeyViews(QwertyKeypadActivity activity) throws KeypadException
	{
		Keypad kp=activity.keypad;
		try
		{
			activity.keys=activity.buildKeyLayout();
			kp.SetKeypad(activity.keys, 5, 11);
			for(int i=0;i<keyViewIds.length;i++)
			{
				ImageView view=(ImageView)activity.keypadView.findViewById(keyViewIds[i]);
				ImageKey key=(ImageKey)kp.GetKey(i);
				int rid=key.GetResourceId();
				if(rid==-1)
				{
					view.setImageDrawable(null);
					view.setBackgroundResource(android.R.color.transparent);
				}
				else
				{
					view.setImageResource(rid);
					if(key.IsSpecial())
						view.setBackgroundResource(R.drawable.qwerty_border_bg_special);
					else view.setBackgroundResource(R.drawable.qwerty_border_bg);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Same failure path as setupKeypad: input ends with empty bytes and code 61441.
			activity.keypadListener.OnEndInput("".getBytes(), 61441);
		}
	}

	/**
	 * These CommonActivity page hooks have no work on this screen and are left empty; isPageLocked
	 * always reports false.
	 */
	@Override
	public final void setupViews() {

	}

	@Override
	public final void prepareLayout() {

	}

	@Override
	public final void onPageResumed() {

	}

	@Override
	public final void onPagePaused() {

	}

	@Override
	public final void onNetworkError() {

	}

	@Override
	public final boolean isPageLocked() {
		return false;
	}

	@Override
	public final void addPageFragment(PageFragment page, String name) {

	}

	@Override
	public final void showPageFragment(String name, String context) {

	}

	@Override
	public final void restoreState(Bundle savedInstanceState) {

	}

	@Override
	public final void onBackPressed()
	{
		Intent intent=new Intent();
		// Only INPUT_TYPE comes back, letting the caller tell which request was cancelled; no
		// entered text is included.
		intent.putExtra("INPUT_TYPE", inputType);
		setResult(RESULT_CANCELED, intent);
		finish();
	}
}
