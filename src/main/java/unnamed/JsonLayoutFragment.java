/*
 * Builds a screen at runtime from a JSON description passed in the fragment's arguments.
 * onCreateView restores key and parentPageId, registers the type-to-class map, creates a
 * RelativeLayout root and calls generateLayout. generateLayout parses the JSON, loads any
 * background image and turns each entry of "child" into a view through createView. Each view goes
 * into a left, center or right LinearLayout chosen by its "position", and only non-empty
 * containers join the root. Any exception during generation is caught, and the root is returned
 * with whatever was built.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLayoutFragment extends Fragment {
    /**
     * Zero, used as the loop start and as the child-count threshold for adding containers.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Saved and restored under class-prefixed Bundle keys; parentPageId is also matched against
     * each view's "disable" list.
     */
    public String key = null, parentPageId = null;
    public RelativeLayout rootLayout = null;
    public FragmentActivity activity;
    /**
     * When non-null, it may supply every child's layout params and is told when generation
     * finishes.
     */
    public PageLayoutHelper layoutHelper = null;
    /**
     * Maps the JSON "type" string to the View class to instantiate; filled in onCreateView before
     * generateLayout needs it.
     */
    public ArrayMap<String, Class<?>> viewTypes = null;

    public final String prefixKey(String key) {
        // The prefix comes from the runtime class, so a subclass stores its state under names
        // distinct from this class's.
        return Strings.concat(this.getClass().getSimpleName(), "_", key);
    }

    public final View createView(JSONObject jsonObject) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        View view = null;
        String type = jsonObject.optString("type");
        // A missing "type" reads as "" and is not registered either, so it also throws.
        if (!viewTypes.containsKey(type))
            throw new IllegalArgumentException(Strings.concat("[", type, "] is not defined"));

        Class<?> viewClass = viewTypes.get(type);
        // Each registered class must have a constructor taking a single Context; the activity is
        // passed to it.
        view = (View) viewClass.getDeclaredConstructor(Context.class).newInstance(this.activity);
        if (view != null) {
            if (jsonObject.has("name"))
                view.setTag(jsonObject.opt("name"));

            view.setContentDescription(jsonObject.optString("title"));
            // Only Buttons get an image, since a Button is a TextView. With a visible page, the
            // image is skipped when args contain "page=": "page=home" splits into two parts and is
            // skipped, while "id=3" stays one part and loads.
            if (jsonObject.has("image") && view instanceof TextView && view instanceof android.widget.Button) {
                String filename = jsonObject.optString("image");
                // Requires the host activity to be a CommonActivity, otherwise the cast throws
                // ClassCastException.
                if (((CommonActivity) activity).getVisiblePage() != null) {
                    String args = jsonObject.optString("args", "");
                    String[] keys = args.split("page=");
                    if (keys.length <= 1) {
                        StringUtil.loadImage(activity, view, filename);
                    }
                } else {
                    StringUtil.loadImage(activity, view, filename);
                }
            }
            view.setVisibility(View.VISIBLE);
            // A non-blank function makes the view clickable and routes touches, with the args
            // string, to ButtonTouchListener. A blank function does nothing here, while an absent
            // one disables and greys Buttons and LinearLayouts; plain TextViews keep their
            // defaults.
            if (jsonObject.has("function")) {
                String functionName = jsonObject.optString("function", "");
                if (!"".equals(functionName.trim())) {
                    String args = jsonObject.optString("args", "");
                    view.setClickable(true);
                    view.setOnTouchListener(new ButtonTouchListener(this, functionName, args));
                }
            } else if (view instanceof android.widget.Button || view instanceof LinearLayout) {
                view.setEnabled(false);
                view.setClickable(false);
                view.setBackgroundColor(0xccf2f2f2);
            }

            // a view is not clickable when the parent page id is listed under "disable"
            if (jsonObject.has("disable")) {
                // Runs after the function step, so a match here removes clickability set above,
                // though the touch listener stays attached.
                JSONArray jsonArray = jsonObject.optJSONArray("disable");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String name = jsonArray.optString(i, "");
                    if (name.equals(this.parentPageId)) {
                        view.setClickable(false);
                    }
                }
            }

        }
        return view;
    }

    @SuppressLint("RtlHardcoded")
    public final LinearLayout createContainer(int layoutGravity) {
        final LinearLayout.LayoutParams containerLayoutParams;
        containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout container = new LinearLayout(this.activity);
        if (layoutGravity == (Gravity.CENTER_VERTICAL | Gravity.LEFT) || layoutGravity == (Gravity.CENTER_VERTICAL | Gravity.RIGHT))
            container.setPadding(StringUtil.dimenToPx(activity, R.dimen.dp_5), 0, StringUtil.dimenToPx(activity, R.dimen.dp_16), 0);
        container.setLayoutParams(containerLayoutParams);
        container.setGravity(layoutGravity);
        return container;
    }

    @SuppressLint("RtlHardcoded")
    public final void generateLayout(RelativeLayout rootLayout, Bundle xBundle) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        String jsonData;
        jsonData = xBundle.getString("generate_layout_root_data");
        // Absent or empty data leaves the root unchanged; invalid JSON throws JSONException to the
        // caller.
        if (!StringUtil.isEmpty(jsonData)) {
            LinearLayout parent;
            JSONObject root = new JSONObject(jsonData);
            final String bgImage = root.optString("image");
            if (!StringUtil.isEmpty(bgImage))
                StringUtil.loadImage(activity, rootLayout, bgImage);
            JSONArray children = root.optJSONArray("child");
            if (children != null) {
                LinearLayout leftLayout = createContainer(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                LinearLayout centerLayout = createContainer(Gravity.CENTER);
                LinearLayout rightLayout = createContainer(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                for (int i = DEFAULT_VALUE; i < children.length(); i++) {
                    JSONObject child = children.getJSONObject(i);
                    // Anything other than "left" or "right", including a missing position, falls
                    // to the center container.
                    String position = child.optString("position", "");
                    int leftMargin = StringUtil.dimenToPx(this.activity, R.dimen.dp_24);
                    int rightMargin = StringUtil.dimenToPx(this.activity, R.dimen.dp_24);
                    if ("left".equals(position))
                        parent = leftLayout;
                    else if ("right".equals(position))
                        parent = rightLayout;
                    else
                        parent = centerLayout;
                    View view = createView(child);
                    LinearLayout.LayoutParams layoutParams;
                    // Side views pass the dp_24 pixel values and center views WRAP_CONTENT;
                    // createLayoutParams uses them as width and height only when the helper
                    // supplies no params.
                    if ("right".equals(position) || "left".equals(position)) {
                        layoutParams = this.createLayoutParams(leftMargin, rightMargin);
                    } else
                        layoutParams = this.createLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    parent.addView(view, layoutParams);
                }
                // Empty containers are skipped; later additions are drawn above earlier ones, so
                // right sits over center and center over left.
                if (leftLayout.getChildCount() > DEFAULT_VALUE)
                    rootLayout.addView(leftLayout);
                if (centerLayout.getChildCount() > DEFAULT_VALUE)
                    rootLayout.addView(centerLayout);
                if (rightLayout.getChildCount() > DEFAULT_VALUE)
                    rootLayout.addView(rightLayout);
            }
        }
    }

    public final LinearLayout.LayoutParams createLayoutParams(int leftMargin, int rightMargin) {
        // Helper-supplied params win; the arguments serve as width and height of the fallback, not
        // as margins.
        LinearLayout.LayoutParams params = null;
        if (this.layoutHelper != null)
            params = this.layoutHelper.createChildLayoutParams();
        if (params == null)
            params = new LinearLayout.LayoutParams(leftMargin, rightMargin);
        return params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content;
        // Restores the values written by onSaveInstanceState, under the same prefixed keys.
        if (savedInstanceState != null) {
            key = savedInstanceState.getString(prefixKey("mKey"));
            this.parentPageId = savedInstanceState.getString(prefixKey("mParentPageID"));
        }
        this.activity = this.getActivity();
        // Rebuilt on every view creation: "text", "button" and "custom" are the only accepted
        // types, with "custom" becoming a LinearLayout.
        this.viewTypes = new ArrayMap<>();
        viewTypes.put("text", TextView.class);
        viewTypes.put("button", Button.class);
        viewTypes.put("custom", LinearLayout.class);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout = new RelativeLayout(this.activity);
        rootLayout.setLayoutParams(contentLayoutParams);
        content = rootLayout;
        try {
            this.generateLayout(rootLayout, getArguments());
            // Notified only after generateLayout returns without throwing.
            if (this.layoutHelper != null)
                this.layoutHelper.onLayoutGenerated();
        } catch (Exception e) {
        }
        return content;
    }

    @Override
    public final void onSaveInstanceState(Bundle arg) {
        arg.putString(prefixKey("mKey"), this.key);
        arg.putString(prefixKey("mParentPageID"), this.parentPageId);
        super.onSaveInstanceState(arg);
    }
}
