/*
 * Builds a colour filter from a saturation value and applies it to a SaturationView. apply turns a
 * Float into an Observable emitting one ColorMatrixColorFilter, and accept sets such a filter on
 * the view, so the two halves fit a flatMap-then-subscribe chain.
 */
package editor;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.torsalor.gallery.hdgallery.picediting.SaturationView;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class SaturationFilter implements Consumer, Function {
    public final SaturationView view;

    public SaturationFilter(SaturationView view) {
        this.view = view;
    }

    @Override
    public void accept(Object value) {
        ColorMatrixColorFilter filter = (ColorMatrixColorFilter) value;
        view.setColorFilter(filter);
    }

    @Override
    public Object apply(Object value) {
        float saturation = (Float) value;
        view.getClass();
        ColorMatrix matrix = new ColorMatrix();
        // 0 gives a greyscale matrix and 1 leaves colours unchanged.
        matrix.setSaturation(saturation);
        return Observable.just(new ColorMatrixColorFilter(matrix));
    }
}
