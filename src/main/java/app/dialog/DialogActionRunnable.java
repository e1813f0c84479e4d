/*
 * Runs one of three deferred UI jobs chosen by action, and reads target, payload and arg
 * differently for each job. Job 0 fills the size and file-count rows of a properties view. Job 1
 * shows a toast, but skips it when the Activity is closing. Every other value builds a strip of
 * filter previews: one unfiltered item plus sixteen preset filter models, each rendered from the
 * same source bitmap, with the rendered list handed to an adapter on the activity's filter list.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView;
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView;
import com.torsalor.gallery.hdgallery.picediting.EditActivity;
import com.torsalor.gallery.hdgallery.picediting.ScrollToFilterAction;

import editor.FilterAdapter;
import editor.FilterItem;

import filters.FilterItemModel;

import geometry.CurvePoint;

import kotlin.jvm.internal.Intrinsics;

import state.FilterConfig;

import subfilters.BrightnessFilter;
import subfilters.ContrastFilter;
import subfilters.CurveFilter;
import subfilters.GrayscaleFilter;
import subfilters.SaturationFilter;
import subfilters.VignetteFilter;

import java.util.ArrayList;

public final class DialogActionRunnable implements Runnable {
    /**
     * Its type depends on action: a DialogHelper for 0, a Context for 1, and the source Bitmap
     * otherwise; run() casts it without checking, so a mismatched type throws ClassCastException.
     */
    public final Object target;
    /**
     * Chooses the job in run(); only 0 and 1 are special, and every other value, negatives
     * included, builds filter previews.
     */
    public final int action;
    /**
     * Second per-job object: the size text for 0, the toast message for 1, and the EditActivity
     * that owns the filter list otherwise.
     */
    public final Object payload;
    /**
     * Per-job number: the file count shown as text for 0, the Toast duration passed to makeText
     * for 1, and the value forwarded to ScrollToFilterAction otherwise.
     */
    public final int arg;
    /**
     * Parameters come in the order arg, action, target, payload, which differs from the field
     * order, so callers must follow this signature rather than the declarations.
     */
    public DialogActionRunnable(int arg, int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
        this.arg = arg;
    }
    @Override
    public final void run() {
        // 0: fill in the properties view, 1: show a toast, otherwise: build the filter previews
        switch (action) {
            case 0: {
                final DialogHelper helper = (DialogHelper) target;
                // Both checks, and the String cast, run before the try block, so a null helper or
                // size text throws out of run() instead of being swallowed below.
                Intrinsics.checkNotNullParameter(helper, "this$0");
                Intrinsics.checkNotNullParameter((String) payload, "$size");
                View view = helper.mPropertyView;
                LinearLayout propertiesSize;
                LinearLayout propertiesFileCount;

                // Any failure in this block ends in the empty catch: an unset property view, a
                // missing row returning null from findViewById, or a view of an unexpected class.
                // The rows are then left as they were and nothing is reported.
                try {
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPropertyView");
                        throw null;
                    }
                    // Both rows use the same child id property_value, so each row layout is found
                    // first and the child is searched only inside it.
                    propertiesSize = (LinearLayout) view.findViewById(R.id.properties_size);
                    ((MyTextView) propertiesSize.findViewById(R.id.property_value)).setText((String) payload);
                    // arg is written in decimal, so a count of 42 shows as "42".
                    propertiesFileCount = (LinearLayout) view.findViewById(R.id.properties_file_count);
                    ((MyTextView) propertiesFileCount.findViewById(R.id.property_value)).setText(String.valueOf(arg));
                } catch (final Exception ignored) {
                }
                return;
            }
            case 1: {
                Context context = (Context) target;
                String msg = (String) payload;
                Intrinsics.checkNotNullParameter(context, "$this_toast");
                Intrinsics.checkNotNullParameter(msg, "$msg");
                // An Activity shows the toast only while neither finishing nor destroyed; any
                // other Context always shows it.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        // arg goes straight to makeText as the duration, so callers must pass a
                        // Toast duration constant such as Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
                        Toast.makeText(context, msg, arg).show();
                    }
                } else {
                    Toast.makeText(context, msg, arg).show();
                }
                return;
            }
            default: {
                Bitmap bitmap = (Bitmap) target;
                final EditActivity activity = (EditActivity) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Both lists are assigned right after construction, so they start empty whatever
                // the constructor sets up.
                final FilterConfig filterConfig = new FilterConfig(10);
                filterConfig.items = new ArrayList();
                filterConfig.processedItems = new ArrayList();
                Intrinsics.checkNotNullExpressionValue(bitmap, "bitmap");
                // The first item pairs the source with a model named "none", so position 0 of the
                // strip is the unfiltered image and the sixteen presets follow at positions 1 to
                // 16.
                final FilterItem unfiltered = new FilterItem(bitmap, new FilterItemModel("none"));
                filterConfig.items.add(unfiltered);
                // Holds the preset models in the order they are added below, which is the order
                // they are appended to items and then reach the adapter list.
                final ArrayList filters = new ArrayList();
                // Every curve array in this method starts at (0, 0), ends at (255, 255) and lists
                // its points by rising first coordinate; only the count of points in between
                // varies, as with five points in struckRgb and seven in struckBlue.
                final CurvePoint[] struckRgb = { new CurvePoint(0.0f, 0.0f), new CurvePoint(80.0f, 43.0f), new CurvePoint(149.0f, 102.0f), new CurvePoint(201.0f, 173.0f), new CurvePoint(255.0f, 255.0f) };
                final CurvePoint[] struckRed = { new CurvePoint(0.0f, 0.0f), new CurvePoint(125.0f, 147.0f), new CurvePoint(177.0f, 199.0f), new CurvePoint(213.0f, 228.0f), new CurvePoint(255.0f, 255.0f) };
                final CurvePoint[] struckGreen = { new CurvePoint(0.0f, 0.0f), new CurvePoint(57.0f, 76.0f), new CurvePoint(103.0f, 130.0f), new CurvePoint(167.0f, 192.0f), new CurvePoint(211.0f, 229.0f), new CurvePoint(255.0f, 255.0f) };
                final CurvePoint[] struckBlue = { new CurvePoint(0.0f, 0.0f), new CurvePoint(38.0f, 62.0f), new CurvePoint(75.0f, 112.0f), new CurvePoint(116.0f, 158.0f), new CurvePoint(171.0f, 204.0f), new CurvePoint(212.0f, 233.0f), new CurvePoint(255.0f, 255.0f) };
                // Struck, starlit, whisper, lime and bluemess use the no-argument constructor and
                // get their name assigned afterwards; all other presets pass the name to the
                // constructor.
                final FilterItemModel struckFilter = new FilterItemModel();
                // Names come from string resources through the activity, so the labels follow the
                // activity's resource configuration.
                struckFilter.name = activity.getString(R.string.struck);
                struckFilter.addSubFilter(new CurveFilter(struckRgb, struckRed, struckGreen, struckBlue));
                filters.add(struckFilter);
                final CurvePoint[] clarendonRed = { new CurvePoint(0.0f, 0.0f), new CurvePoint(56.0f, 68.0f), new CurvePoint(196.0f, 206.0f), new CurvePoint(255.0f, 255.0f) };
                final CurvePoint[] clarendonGreen = { new CurvePoint(0.0f, 0.0f), new CurvePoint(46.0f, 77.0f), new CurvePoint(160.0f, 200.0f), new CurvePoint(255.0f, 255.0f) };
                final CurvePoint[] clarendonBlue = { new CurvePoint(0.0f, 0.0f), new CurvePoint(33.0f, 86.0f), new CurvePoint(126.0f, 220.0f), new CurvePoint(255.0f, 255.0f) };
                final FilterItemModel clarendonFilter = new FilterItemModel(activity.getString(R.string.clarendon));
                // Clarendon and mars share the same contrast value and differ in the sign of their
                // brightness step; clarendon also adds red, green and blue curves and leaves the
                // first curve argument null.
                clarendonFilter.addSubFilter(new ContrastFilter(1.5f));
                clarendonFilter.addSubFilter(new BrightnessFilter(-10));
                clarendonFilter.addSubFilter(new CurveFilter(null, clarendonRed, clarendonGreen, clarendonBlue));
                filters.add(clarendonFilter);
                final FilterItemModel oldmanFilter = new FilterItemModel(activity.getString(R.string.oldman));
                oldmanFilter.addSubFilter(new BrightnessFilter(30));
                oldmanFilter.addSubFilter(new SaturationFilter(0.8f));
                oldmanFilter.addSubFilter(new ContrastFilter(1.3f));
                // Only oldman, rise, april and haan add a VignetteFilter, built from the activity
                // and the values 100, 200, 150 and 200; oldman is also the only preset with a
                // GrayscaleFilter.
                oldmanFilter.addSubFilter(new VignetteFilter(activity, 100));
                oldmanFilter.addSubFilter(new GrayscaleFilter());
                filters.add(oldmanFilter);
                final FilterItemModel marsFilter = new FilterItemModel(activity.getString(R.string.mars));
                marsFilter.addSubFilter(new ContrastFilter(1.5f));
                marsFilter.addSubFilter(new BrightnessFilter(10));
                filters.add(marsFilter);
                // Rise and april use arrays with identical points for red and blue, so the two
                // presets differ only in contrast, brightness and vignette: 1.9, 60, 200 against
                // 1.5, 5, 150.
                final CurvePoint[] riseBlue = { new CurvePoint(0.0f, 0.0f), new CurvePoint(39.0f, 70.0f), new CurvePoint(150.0f, 200.0f), new CurvePoint(255.0f, 255.0f) };
                final CurvePoint[] riseRed = { new CurvePoint(0.0f, 0.0f), new CurvePoint(45.0f, 64.0f), new CurvePoint(170.0f, 190.0f), new CurvePoint(255.0f, 255.0f) };
                final FilterItemModel riseFilter = new FilterItemModel(activity.getString(R.string.rise));
                riseFilter.addSubFilter(new ContrastFilter(1.9f));
                riseFilter.addSubFilter(new BrightnessFilter(60));
                riseFilter.addSubFilter(new VignetteFilter(activity, 200));
                riseFilter.addSubFilter(new CurveFilter(null, riseRed, null, riseBlue));
                filters.add(riseFilter);
                final CurvePoint[] aprilBlue = { new CurvePoint(0.0f, 0.0f), new CurvePoint(39.0f, 70.0f), new CurvePoint(150.0f, 200.0f), new CurvePoint(255.0f, 255.0f) };
                final CurvePoint[] aprilRed = { new CurvePoint(0.0f, 0.0f), new CurvePoint(45.0f, 64.0f), new CurvePoint(170.0f, 190.0f), new CurvePoint(255.0f, 255.0f) };
                final FilterItemModel aprilFilter = new FilterItemModel(activity.getString(R.string.april));
                aprilFilter.addSubFilter(new ContrastFilter(1.5f));
                aprilFilter.addSubFilter(new BrightnessFilter(5));
                aprilFilter.addSubFilter(new VignetteFilter(activity, 150));
                aprilFilter.addSubFilter(new CurveFilter(null, aprilRed, null, aprilBlue));
                filters.add(aprilFilter);
                final CurvePoint[] amazonBlue = { new CurvePoint(0.0f, 0.0f), new CurvePoint(11.0f, 40.0f), new CurvePoint(36.0f, 99.0f), new CurvePoint(86.0f, 151.0f), new CurvePoint(167.0f, 209.0f), new CurvePoint(255.0f, 255.0f) };
                final FilterItemModel amazonFilter = new FilterItemModel(activity.getString(R.string.amazon));
                amazonFilter.addSubFilter(new ContrastFilter(1.2f));
                // Amazon and lime supply only the blue array, and every other curve argument is
                // null.
                amazonFilter.addSubFilter(new CurveFilter(null, null, null, amazonBlue));
                filters.add(amazonFilter);
                final CurvePoint[] starlitRgb = { new CurvePoint(0.0f, 0.0f), new CurvePoint(34.0f, 6.0f), new CurvePoint(69.0f, 23.0f), new CurvePoint(100.0f, 58.0f), new CurvePoint(150.0f, 154.0f), new CurvePoint(176.0f, 196.0f), new CurvePoint(207.0f, 233.0f), new CurvePoint(255.0f, 255.0f) };
                final FilterItemModel starlitFilter = new FilterItemModel();
                starlitFilter.name = activity.getString(R.string.starlit);
                // Starlit has just this one sub-filter and supplies only the first curve array.
                starlitFilter.addSubFilter(new CurveFilter(starlitRgb, null, null, null));
                filters.add(starlitFilter);
                final CurvePoint[] whisperRgb = { new CurvePoint(0.0f, 0.0f), new CurvePoint(174.0f, 109.0f), new CurvePoint(255.0f, 255.0f) };
                final CurvePoint[] whisperRed = { new CurvePoint(0.0f, 0.0f), new CurvePoint(70.0f, 114.0f), new CurvePoint(157.0f, 145.0f), new CurvePoint(255.0f, 255.0f) };
                final CurvePoint[] whisperGreen = { new CurvePoint(0.0f, 0.0f), new CurvePoint(109.0f, 138.0f), new CurvePoint(255.0f, 255.0f) };
                final CurvePoint[] whisperBlue = { new CurvePoint(0.0f, 0.0f), new CurvePoint(113.0f, 152.0f), new CurvePoint(255.0f, 255.0f) };
                final FilterItemModel whisperFilter = new FilterItemModel();
                whisperFilter.name = activity.getString(R.string.whisper);
                whisperFilter.addSubFilter(new ContrastFilter(1.5f));
                // Whisper and struck are the only presets that pass all four curve arrays.
                whisperFilter.addSubFilter(new CurveFilter(whisperRgb, whisperRed, whisperGreen, whisperBlue));
                filters.add(whisperFilter);
                final CurvePoint[] limeBlue = { new CurvePoint(0.0f, 0.0f), new CurvePoint(165.0f, 114.0f), new CurvePoint(255.0f, 255.0f) };
                final FilterItemModel limeFilter = new FilterItemModel();
                limeFilter.name = activity.getString(R.string.lime);
                limeFilter.addSubFilter(new CurveFilter(null, null, null, limeBlue));
                filters.add(limeFilter);
                final CurvePoint[] haanGreen = { new CurvePoint(0.0f, 0.0f), new CurvePoint(113.0f, 142.0f), new CurvePoint(255.0f, 255.0f) };
                final FilterItemModel haanFilter = new FilterItemModel(activity.getString(R.string.haan));
                haanFilter.addSubFilter(new ContrastFilter(1.3f));
                haanFilter.addSubFilter(new BrightnessFilter(60));
                haanFilter.addSubFilter(new VignetteFilter(activity, 200));
                // Haan shares rise's brightness and vignette values, has a lower contrast, and
                // supplies only the green array.
                haanFilter.addSubFilter(new CurveFilter(null, null, haanGreen, null));
                filters.add(haanFilter);
                final CurvePoint[] bluemessRed = { new CurvePoint(0.0f, 0.0f), new CurvePoint(86.0f, 34.0f), new CurvePoint(117.0f, 41.0f), new CurvePoint(146.0f, 80.0f), new CurvePoint(170.0f, 151.0f), new CurvePoint(200.0f, 214.0f), new CurvePoint(225.0f, 242.0f), new CurvePoint(255.0f, 255.0f) };
                final FilterItemModel bluemessFilter = new FilterItemModel();
                bluemessFilter.name = activity.getString(R.string.bluemess);
                // Bluemess adds its curve before brightness and contrast; every other preset that
                // mixes a curve with other sub-filters adds the curve last.
                bluemessFilter.addSubFilter(new CurveFilter(null, bluemessRed, null, null));
                bluemessFilter.addSubFilter(new BrightnessFilter(30));
                bluemessFilter.addSubFilter(new ContrastFilter(1.0f));
                filters.add(bluemessFilter);
                final FilterItemModel adeleFilter = new FilterItemModel(activity.getString(R.string.adele));
                // Adele, cruz and audrey pass the same saturation argument; cruz adds the contrast
                // and brightness steps that audrey also uses, and audrey further adds a red curve.
                adeleFilter.addSubFilter(new SaturationFilter(-100.0f));
                filters.add(adeleFilter);
                final FilterItemModel cruzFilter = new FilterItemModel(activity.getString(R.string.cruz));
                cruzFilter.addSubFilter(new SaturationFilter(-100.0f));
                cruzFilter.addSubFilter(new ContrastFilter(1.3f));
                cruzFilter.addSubFilter(new BrightnessFilter(20));
                filters.add(cruzFilter);
                final FilterItemModel metropolisFilter = new FilterItemModel(activity.getString(R.string.metropolis));
                metropolisFilter.addSubFilter(new SaturationFilter(-1.0f));
                metropolisFilter.addSubFilter(new ContrastFilter(1.7f));
                metropolisFilter.addSubFilter(new BrightnessFilter(70));
                filters.add(metropolisFilter);
                final FilterItemModel audreyFilter = new FilterItemModel(activity.getString(R.string.audrey));
                final CurvePoint[] audreyRed = { new CurvePoint(0.0f, 0.0f), new CurvePoint(124.0f, 138.0f), new CurvePoint(255.0f, 255.0f) };
                audreyFilter.addSubFilter(new SaturationFilter(-100.0f));
                audreyFilter.addSubFilter(new ContrastFilter(1.3f));
                audreyFilter.addSubFilter(new BrightnessFilter(20));
                audreyFilter.addSubFilter(new CurveFilter(null, audreyRed, null, null));
                filters.add(audreyFilter);
                // Every model is paired with the same source bitmap reference, so before the next
                // loop all seventeen items point at one shared image.
                for (final FilterItemModel model : (ArrayList<FilterItemModel>) filters) {
                    Intrinsics.checkNotNullExpressionValue(model, "it");
                    final FilterItem item = new FilterItem(bitmap, model);
                    filterConfig.items.add(item);
                }
                // Apply each filter to its own copy of the bitmap to get the preview images.
                for (final FilterItem filterItem : (ArrayList<FilterItem>) filterConfig.items) {
                    final Bitmap sourceCopy = Bitmap.createBitmap(filterItem.bitmap);
                    final Bitmap preview = filterItem.filter.processFilter(sourceCopy);
                    // A null result from processFilter throws here, which stops the remaining
                    // previews and leaves the adapter unset.
                    Intrinsics.checkNotNullExpressionValue(preview, "filterItem.filter.proces\u2026itmap(filterItem.bitmap))");
                    // The item's bitmap is replaced by its rendered result, so items and
                    // processedItems end up holding the same FilterItem objects in the same order.
                    filterItem.bitmap = preview;
                    filterConfig.processedItems.add(filterItem);
                }
                // The adapter receives processedItems, which holds all seventeen rendered entries
                // with the unfiltered one first.
                final ArrayList<FilterItem> filteredImages = (ArrayList<FilterItem>) filterConfig.processedItems;
                final Context applicationContext = activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                // The adapter gets the application context, while ScrollToFilterAction keeps the
                // activity, the same list and arg.
                final FilterAdapter filterAdapter = new FilterAdapter(applicationContext, filteredImages, new ScrollToFilterAction(activity, filteredImages, arg));
                ((MyRecyclerView) activity.findCachedViewById(R.id.bottom_actions_filter_list)).setAdapter(filterAdapter);
                // Tells the list to rebind every row from the new data right after it is attached.
                filterAdapter.notifyDataSetChanged();
            }
        }
    }
}
