/*
 * Shows a text view's content cut to a set length and followed by a small tinted "...more" label,
 * and toggleExpanded switches between the cut and the full text. The overridden setText saves the
 * full text, builds the cut copy and shows whichever one the flag selects. The toggle only flips
 * the flag and redisplays through the private pass-through, so the saved texts are not rebuilt.
 */
package games.moisoni.evfp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.clicklisteners.ToolbarClickListener;
import app.clicklisteners.ResourceAttrIds;

import androidx.core.content.ContextCompat;

import games.moisoni.evfp.R;

public class ExpandableText extends AppCompatTextView
{
    public boolean is_trimmed = true;
    public CharSequence original_text;
    public CharSequence trimmed_text;
    public BufferType buffer_type;
    public final int trim_text_length;

    public static void toggleExpanded(ExpandableText text, View v) {
        text.is_trimmed = !text.is_trimmed;
        text.superSetText(text.getDisplayableText(), text.buffer_type);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        original_text = text;
        trimmed_text = getTrimmedText();
        buffer_type = type;
        super.setText(getDisplayableText(), buffer_type);
    }

    public ExpandableText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceAttrIds.expandableTextAttrs);
        // Index 0 of the attribute array gives the length limit, which is 200 when the attribute
        // is absent.
        trim_text_length = a.getInt(0, 200);
        a.recycle();
        // The super constructor set any layout text while the limit was still 0; trim it again.
        setText(original_text, buffer_type);
        setOnClickListener(new ToolbarClickListener(this));
    }

    // While the flag is set, the shortened text is shown
    private CharSequence getDisplayableText() {
        return is_trimmed ? trimmed_text : original_text;
    }

    private CharSequence getTrimmedText() {
        // Null text, or text no longer than the limit, is returned as it is, without a label.
        // Longer text keeps its first trim_text_length + 1 characters, with their spans, followed
        // by the label. With the default of 200, a 250-character text shows 201 characters plus
        // "...more".
        if (original_text != null && original_text.length() > trim_text_length) {
            final SpannableString toggleLabel = new SpannableString("...more");
            toggleLabel.setSpan(new RelativeSizeSpan(0.85f), 0, "...more".length(), 0);
            toggleLabel.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.tertiaryTextColor)), 0, "...more".length(), 0);
            return new SpannableStringBuilder(original_text, 0, trim_text_length+1).append(toggleLabel);
        } else {
            return original_text;
        }
    }

    // Lets the static toggle reach the inherited setText without the trimming above
    private void superSetText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
