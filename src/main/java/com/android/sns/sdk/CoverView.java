/*
 * Builds a full-screen cover over the game, styled from a JSON config, that stays up until the
 * player ticks the privacy checkbox and taps start. The constructor inflates the layout and fills
 * every BindView field by reflection through bindViews and findView, which also makes this object
 * the click handler of each ImageButton. handleActivity is the entry point: it takes the
 * activity's content frame, runs the apply steps that read the "txtColor", "txtSize" and
 * "drawable" config sections, then adds the cover. A start click calls dismissCover, which removes
 * the cover and notifies the completion listener only when agreed is true.
 */
package com.android.sns.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sns.sdk.base.annotation.BindView;
import com.android.sns.sdk.base.ref.ReflectHelper;
import com.android.sns.sdk.base.util.ResIdentify;
import com.android.sns.sdk.base.util.StringUtil;
import com.android.sns.sdk.constant.Constants;
import com.android.sns.sdk.decompose.SNSGameApi;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class CoverView implements View.OnClickListener,ActivityEventListener {

	/**
	 * Layout resource name, turned into an id at runtime by ResIdentify instead of through a
	 * generated constant.
	 */
	private static final String COVER_LAYOUT_NAME = "decompose_cover_layout";

	/**
	 * Root of the inflated layout; this is the single view added to, and later removed from, the
	 * activity's content frame.
	 */
	private final FrameLayout coverView;
	private final Context context;
	/**
	 * Source of per-view text colours, text sizes and drawable names, keyed by the view's resource
	 * name inside the "txtColor", "txtSize" and "drawable" objects.
	 */
	private final JSONObject config;

	/**
	 * Each BindView id is a resource name that bindViews resolves and looks up inside coverView,
	 * so these fields are only usable after the constructor has run.
	 */
	@BindView(id = "decompose_app_name_title")
    private TextView name_title;
    
    @BindView(id = "decompose_app_logo")
    private ImageView logo;
    
    @BindView(id = "decompose_app_name_info")
    private TextView appName;
    
    @BindView(id = "decompose_publisher_info")
    private TextView publisher;
    
    @BindView(id = "decompose_publication_info")
    private TextView publication;
    
    @BindView(id = "decompose_approve_info")
    private TextView approve;
    
    @BindView(id = "decompose_registration_info")
    private TextView registration;
    
    @BindView(id = "decompose_copyright_info")
    private TextView copyright;
    
    @BindView(id = "decompose_company_info")
    private TextView company;
    
    @BindView(id = "info_layout")
    private LinearLayout info_layout;
    
    @BindView(id = "decompose_checkbox")
    private CheckBox checkBox;
    
    @BindView(id = "decompose_checkbox_desc")
    private TextView checkDesc;
    
    @BindView(id = "decompose_checkbox_layout")
    private LinearLayout checkbox_layout;
    
    @BindView(id = "decompose_cover_bg")
    private FrameLayout bg_layout;
    
    @BindView(id = "decompose_more_btn")
    private ImageButton more;
    
    @BindView(id = "decompose_start_btn")
    private ImageButton start;
    
    @BindView(id = "decompose_policy_btn")
    private ImageButton policy;
    

    /**
     * Mirrors the checkbox state and is the only gate checked by dismissCover.
     */
    private boolean agreed = false;

	/**
	 * Set in handleActivity; while it is null, dismissCover removes nothing and never calls the
	 * listener.
	 */
	private FrameLayout contentView;

	private Activity activity;

	private Completion completionListener;
    
    public CoverView(Context context,JSONObject config) {
        this.context = context;
        this.config = config;
        // Inflated without a parent, so the root's layout params come from the MATCH_PARENT params
        // given to addView in handleActivity.
        this.coverView = (FrameLayout) LayoutInflater.from(context).inflate(ResIdentify.getLayoutIdentify(context, COVER_LAYOUT_NAME),null);
        coverView.setBackgroundColor(context.getResources().getColor(android.R.color.holo_blue_light));
		// Consume all touches so they do not reach the views underneath the cover
		coverView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        // Must follow inflation, because every lookup searches coverView.
        bindViews();
    }
    

    /**
     * Hides the logo when the config has no "logo" object or its "name" is empty. Otherwise the
     * drawable is resolved by that name and the size and top offset come from "width", "height"
     * and "margin_top", each a ratio passed to ScreenUtil with 0.5 as the default.
     */
    private void applyLogo(Activity activity) {
        JSONObject logoData = JsonUtil.getJSONObject(config, "logo");
        if (logoData!=null) {
            String logoPath = JsonUtil.getString(logoData,"name");
            if (StringUtil.isNotEmptyString(logoPath)) {
            	logo.setImageResource(ResIdentify.getDrawableIdentify(context, logoPath));
				ViewGroup.LayoutParams layoutParams = logo.getLayoutParams();
				layoutParams.width = (int) ScreenUtil.getWidthByRatio(activity, JsonUtil.getDouble(logoData, "width", 0.5));
				layoutParams.height = (int) ScreenUtil.getHeightByRatio(activity, JsonUtil.getDouble(logoData, "height", 0.5));
				// Translation shifts the drawn logo down without changing its measured layout
				// position.
				logo.setTranslationY((float) ScreenUtil.getHeightByRatio(activity, JsonUtil.getDouble(logoData, "margin_top", 0.5)));
			} else {
				logo.setVisibility(View.GONE);
			}
		} else {
			logo.setVisibility(View.GONE);
		}
	}

    /**
     * Colour falls back to black when not configured and size defaults to 12. Text is set and
     * shown only when Constants.PUBLISHER is non-empty; otherwise the view keeps whatever
     * visibility the layout gives it.
     */
    private void applyPublisher(){
        String textColor = JsonUtil.getString(JsonUtil.getJSONObject(config,"txtColor"),"decompose_publisher_info");
        int textSize = JsonUtil.getInt(JsonUtil.getJSONObject(config,"txtSize"),"decompose_publisher_info",12);
        if (StringUtil.isNotEmptyString(textColor)) {
			publisher.setTextColor(Color.parseColor(textColor));
		} else {
			publisher.setTextColor(Color.BLACK);
		}
        if(StringUtil.isNotEmptyString(Constants.PUBLISHER)){
        	publisher.setText("出版单位名称："+Constants.PUBLISHER);
        	publisher.setVisibility(View.VISIBLE);
        	publisher.setTextSize(textSize);
        }
    }

    /**
     * Shows the app name from AdSwitch after a label, using the configured colour and a size that
     * defaults to 12.
     */
    private void applyAppName() {
        String textColor = JsonUtil.getString(JsonUtil.getJSONObject(config,"txtColor"),"decompose_app_name_info");
        int textSize = JsonUtil.getInt(JsonUtil.getJSONObject(config,"txtSize"),"decompose_app_name_info",12);
        if (StringUtil.isNotEmptyString(textColor)) {
        	appName.setTextColor(Color.parseColor(textColor));
        } else {
        	appName.setTextColor(Color.BLACK);
        }
        appName.setText("游戏名称："+AdSwitch.getAppName(context));
        appName.setTextSize(textSize);
    }

    /**
     * Sets the "more" button drawable by configured name, then decides visibility and horizontal
     * gravity from the "drawable" config section.
     */
    private void applyMoreButton(){
    	String more_btn = JsonUtil.getString(JsonUtil.getJSONObject(config,"drawable"),"decompose_more_btn");
    	String gravity = JsonUtil.getString(JsonUtil.getJSONObject(config,"drawable"),"decompose_more_gravity");
    	String hide = JsonUtil.getString(JsonUtil.getJSONObject(config, "drawable"), "decompose_more_gone");
    	more.setBackgroundResource(ResIdentify.getDrawableIdentify(context,more_btn));
    	// INVISIBLE keeps the button's space in the layout when SNSGameApi.getIdState("902") is
    	// false.
    	if(!SNSGameApi.getIdState("902")){
    		more.setVisibility(View.INVISIBLE);
    	}
		// Runs after the INVISIBLE check, so "decompose_more_gone" set to "true" wins and the
		// button takes no space.
		if (StringUtil.isNotEmptyString(hide) && "true".equals(hide)) {
			more.setVisibility(View.GONE);
		}
    	ViewGroup.LayoutParams layoutParams = more.getLayoutParams();
    	// A gravity of "left", in any case, pins the button left; any other non-empty value pins
    	// it right; an empty value keeps the layout's gravity. The params are changed in place
    	// before the cover is added, so the first layout pass uses them.
    	if(layoutParams!=null && layoutParams instanceof FrameLayout.LayoutParams && StringUtil.isNotEmptyString(gravity)){
    		if (gravity.equalsIgnoreCase("left")) {
				((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.LEFT;
			}else{
				((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.RIGHT;
			}
    	}
    }
    
    /**
     * When the config's "title" flag is true, the title shows the app name in the configured
     * colour, with size defaulting to 30; otherwise the title is hidden.
     */
    private void applyTitle(){
    	if(JsonUtil.getBoolean(config, "title")){
    		String textColor = JsonUtil.getString(JsonUtil.getJSONObject(config,"txtColor"),"decompose_app_name_title");
            int textSize = JsonUtil.getInt(JsonUtil.getJSONObject(config,"txtSize"),"decompose_app_name_title",30);
            if (StringUtil.isNotEmptyString(textColor)) {
            	name_title.setTextColor(Color.parseColor(textColor));
            } else {
            	name_title.setTextColor(Color.BLACK);
            }
            name_title.setText(AdSwitch.getAppName(context));
            name_title.setTextSize(textSize);
    	}else{
    		name_title.setVisibility(View.GONE);
    	}
    }
    
    private void applyPublication(){
        String textColor = JsonUtil.getString(JsonUtil.getJSONObject(config,"txtColor"),"decompose_publication_info");
        int textSize = JsonUtil.getInt(JsonUtil.getJSONObject(config,"txtSize"),"decompose_publication_info",12);
        if (StringUtil.isNotEmptyString(textColor)) {
			publication.setTextColor(Color.parseColor(textColor));
		} else {
			publication.setTextColor(Color.BLACK);
		}
        if(StringUtil.isNotEmptyString(Constants.PUBLICATION)){
        	publication.setText("出版物号："+ Constants.PUBLICATION);
        	publication.setVisibility(View.VISIBLE);
        	publication.setTextSize(textSize);
        }
    }
    
    private void applyCopyright(){
        String textColor = JsonUtil.getString(JsonUtil.getJSONObject(config,"txtColor"),"decompose_copyright_info");
        int textSize = JsonUtil.getInt(JsonUtil.getJSONObject(config,"txtSize"),"decompose_copyright_info",12);
        if (StringUtil.isNotEmptyString(textColor)) {
        	copyright.setTextColor(Color.parseColor(textColor));
        } else {
        	copyright.setTextColor(Color.BLACK);
        }
        if(StringUtil.isNotEmptyString(Constants.COPYRIGHT)){
        	copyright.setText("著作权人："+Constants.COPYRIGHT);
        	copyright.setVisibility(View.VISIBLE);
        	copyright.setTextSize(textSize);
        }
    }
    
    /**
     * Sets the cover background from a drawable named in config, then styles the policy button
     * with the same left/right gravity rule used for the more button.
     */
    private void applyBackgroundAndPolicy(){
    	String bg = JsonUtil.getString(JsonUtil.getJSONObject(config,"drawable"),"decompose_cover_bg");
    	bg_layout.setBackground(context.getResources().getDrawable(ResIdentify.getDrawableIdentify(context, bg)));
    	String policy_btn = JsonUtil.getString(JsonUtil.getJSONObject(config,"drawable"),"decompose_policy_btn");
    	String gravity = JsonUtil.getString(JsonUtil.getJSONObject(config,"drawable"),"decompose_policy_gravity");
    	policy.setBackgroundResource(ResIdentify.getDrawableIdentify(context, policy_btn));
    	ViewGroup.LayoutParams layoutParams = policy.getLayoutParams();
    	if(layoutParams!=null && layoutParams instanceof FrameLayout.LayoutParams && StringUtil.isNotEmptyString(gravity)){
    		if (gravity.equalsIgnoreCase("left")) {
				((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.LEFT;
			}else{
				((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.RIGHT;
			}
    	}
    }
    
    private void applyRegistration(){
        String textColor = JsonUtil.getString(JsonUtil.getJSONObject(config,"txtColor"),"decompose_registration_info");
        int textSize = JsonUtil.getInt(JsonUtil.getJSONObject(config,"txtSize"),"decompose_registration_info",12);
        if (StringUtil.isNotEmptyString(textColor)) {
        	registration.setTextColor(Color.parseColor(textColor));
        } else {
        	registration.setTextColor(Color.BLACK);
        }
        if(StringUtil.isNotEmptyString(Constants.REGISTRATION)){
        	registration.setText("软著登记号："+ Constants.REGISTRATION);
        	registration.setVisibility(View.VISIBLE);
        	registration.setTextSize(textSize);
        }
    }
    
    private void applyCompany(){
        String textColor = JsonUtil.getString(JsonUtil.getJSONObject(config,"txtColor"),"decompose_company_info");
        int textSize = JsonUtil.getInt(JsonUtil.getJSONObject(config,"txtSize"),"decompose_company_info",12);
        if (StringUtil.isNotEmptyString(textColor)) {
        	company.setTextColor(Color.parseColor(textColor));
        } else {
        	company.setTextColor(Color.BLACK);
        }
        if(StringUtil.isNotEmptyString(Constants.COMPANY_NAME)){
        	// The stored company value goes through StandardBase64Util.decode before it is shown.
        	company.setText("公司名称："+ StandardBase64Util.decode(Constants.COMPANY_NAME));
        	company.setVisibility(View.VISIBLE);
        	company.setTextSize(textSize);
        }
    }
    
    /**
     * Resolves the checkbox drawable and registers a listener that keeps agreed in step with the
     * box.
     */
    private void applyCheckbox() {
        String checkboxDrawable = JsonUtil.getString(JsonUtil.getJSONObject(config,"drawable"),"decompose_checkbox");
        checkBox.setButtonDrawable(ResIdentify.getDrawableIdentify(context, checkboxDrawable));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setAgreed(CoverView.this, isChecked);
			}
		});
        // The listener reports only later changes, so the current state is copied once here.
        agreed = checkBox.isChecked();
        String textColor = JsonUtil.getString(JsonUtil.getJSONObject(config,"txtColor"),"decompose_checkbox_desc");
        int textSize = JsonUtil.getInt(JsonUtil.getJSONObject(config,"txtSize"),"decompose_checkbox_desc",12);

        String linkColor = JsonUtil.getString(JsonUtil.getJSONObject(config,"txtColor"),"decompose_checkbox_desc_act");

		// Without LinkMovementMethod, taps on the clickable span would not reach its onClick.
		checkDesc.setMovementMethod(LinkMovementMethod.getInstance());
		checkDesc.setTextSize(textSize);
        if (StringUtil.isNotEmptyString(textColor)) {
        	checkDesc.setTextColor(Color.parseColor(textColor));
        } else {
        	checkDesc.setTextColor(Color.BLACK);
        }
        // Only the bracketed part of the sentence becomes a link, drawn in the
        // "decompose_checkbox_desc_act" colour, and tapping it opens the privacy dialog.
        SpannableString text = LinkText.buildLinkText("我已阅读并勾选《隐私政策》",new LinkText.LinkSpan("《隐私政策》",linkColor) {
			@Override
			public void onClick(View widget) {
				SNSGameApi.showPrivacyDialog();
			}
		});

		checkDesc.setText(text);
        
        // When getIdState("400") is false the box is ticked and its row hidden. The listener is
        // already registered, so agreed becomes true and start dismisses the cover at once.
        if(!SNSGameApi.getIdState("400")){
        	checkBox.setChecked(true);
        	checkbox_layout.setVisibility(View.GONE);
        }
    }

	/**
	 * Writes the flag on the given cover and returns the same value; the checkbox listener ignores
	 * the return.
	 */
	public static boolean setAgreed(CoverView target, boolean value) {
		target.agreed = value;
		return value;
	}

	private void applyStartButton(){
    	String startDrawable = JsonUtil.getString(JsonUtil.getJSONObject(config,"drawable"),"decompose_start_btn");
    	start.setBackgroundResource(ResIdentify.getDrawableIdentify(context, startDrawable));
    	
    }
    
    private void applyApprove(){
        String textColor = JsonUtil.getString(JsonUtil.getJSONObject(config,"txtColor"),"decompose_approve_info");
        int textSize = JsonUtil.getInt(JsonUtil.getJSONObject(config,"txtSize"),"decompose_approve_info",12);
        if (StringUtil.isNotEmptyString(textColor)) {
			approve.setTextColor(Color.parseColor(textColor));
		} else {
			approve.setTextColor(Color.BLACK);
		}
        if(StringUtil.isNotEmptyString(Constants.APPROVE)){
        	approve.setText("审批文号："+ Constants.APPROVE);
        	approve.setVisibility(View.VISIBLE);
        	approve.setTextSize(textSize);
        }
    }
    
    /**
     * Only ImageButtons reach this handler (see findView). Ids are resolved by name on each click:
     * policy opens the about dialog, more shows more games and start tries dismissCover.
     */
    @Override
    public void onClick(View view) {
        if (view.getId()==ResIdentify.getIDIdentify(context, "decompose_policy_btn")) {
            SNSGameApi.showAboutDialog();
        }
        if (view.getId()==ResIdentify.getIDIdentify(context, "decompose_more_btn")) {
            SNSGameApi.showMoreGame();
        }
        if (view.getId()==ResIdentify.getIDIdentify(context, "decompose_start_btn")) {
            dismissCover();
        }
    }

    /**
     * Uses getDeclaredFields on the runtime class, so only fields declared directly in that class
     * are bound; each annotated field receives the view found for its id.
     */
    private void bindViews(){
    	Field[] fields = getClass().getDeclaredFields();
        for (Field field : fields) {
			if (ReflectHelper.isAnnotation(field, BindView.class)) {
				View view = findView(ReflectHelper.getAnnotationValue(field, BindView.class, "id"));
				ReflectHelper.setField(this, field, view);
			}
		}
    }
    
    /**
     * Registers this object as click listener on every ImageButton it finds, which covers the
     * more, start and policy buttons.
     */
    private <T extends View> View findView(String key) {
		View view = coverView.findViewById(ResIdentify.getIDIdentify(context, key));
		if (view instanceof ImageButton) {
			view.setOnClickListener(this);
		}
		return view;
	}
    
	/**
	 * Ignored for a null or finishing activity. The apply steps all run before the cover is added,
	 * so a NullPointerException in any of them skips the remaining steps and the addView call; the
	 * exception is printed and the completion listener is told, as the cover will not show.
	 */
	@Override
	public void handleActivity(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			this.activity = activity;
			this.contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
			try
			{
				applyBackgroundAndPolicy();
				applyMoreButton();
				applyStartButton();
				applyCheckbox();
				applyCompany();
				applyCopyright();
				applyRegistration();
				applyPublisher();
				applyApprove();
				applyAppName();
				applyPublication();
				applyTitle();
				applyLogo(activity);
				// -1 is MATCH_PARENT for both sides, so the cover fills the content frame and its
				// touch listener swallows every touch on the game underneath.
				contentView.addView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
				// The cover is not shown, so the flow it holds goes on.
				if (completionListener != null) {
					completionListener.onComplete();
				}
			}
		}
	}
    
    /**
     * Without agreement the cover stays up and a toast asks the player to read and tick the
     * privacy policy. With agreement the cover is removed, and the listener runs only if
     * handleActivity captured the content frame.
     */
    private void dismissCover(){
        if (agreed) {
			if (contentView != null) {
				contentView.removeView(coverView);
				if (completionListener != null) {
					completionListener.onComplete();
				}
			}
        }else {
			Toast.makeText(activity, "请先阅读隐私政策并确认勾选.", Toast.LENGTH_SHORT).show();
		}
    }

	/**
	 * Holds one listener; a later call replaces the earlier one.
	 */
	@Override
	public void addCompletionListener(Completion completion) {
		this.completionListener = completion;
	}
}
