/*
 * Animates a ProgressBar's progress linearly from one value to another as the Animation framework
 * advances its interpolated time.
 */
package app.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {
	public ProgressBar progressBar;
	public float from;
	public float to;

	public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
		super();
		this.progressBar = progressBar;
		this.from = from;
		this.to = to;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// For from 20 and to 80, an interpolated time of 0.51 gives 50.6, which the int cast
		// truncates to 50.
		float value = from + (to - from) * interpolatedTime;
		progressBar.setProgress((int) value);
	}

}
