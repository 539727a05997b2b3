/*
 * Draws a pie chart with a ring of sectors and a centre disc holding text, and turns taps into
 * selections. Sector angles come from getSweep, which divides each non-negative size by getSum;
 * startAngle rotates the whole pie and is shared by onDraw, setShowItem and the touch hit test.
 * setShowItem turns the selected sector's midline to the bottom, at once or through a
 * ValueAnimator, and onDraw offsets that sector outward. Taps on the centre disc call
 * onTriggerClicked when click_flag is 1; taps on the ring select the sector under them.
 */
package com.telrelio.p2p.app.widget.piechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 饼图：按各项占比画扇形，中间是显示说明文字的圆。
 * 点击扇形选中该项(选中项转到正下方并向外移出一点)，点击中间的圆(click_flag为1时)切换数据。
 */
public class PieChartView extends View {

    /** 中间圆半径占饼图半径的比例 */
    private static final float INNER_RATIO = 0.55f;
    private static final int FALLBACK_COLOR = 0xFF9A9A9A;

    /** 饼图半径(px)，0表示按控件大小 */
    private int raduis;
    /**
     * Negative entries count as zero both in the sum and in the sector angles.
     */
    private double[] itemsSizes;
    /**
     * Parsed with Color.parseColor when drawn; missing or unparsable entries use FALLBACK_COLOR.
     */
    private String[] itemsColors;
    /** 没有数据时的底色 */
    private String default_color_bg = "#9a9a9a";
    /** 中间圆的颜色 */
    private String circle_color_bg = "#ffffff";
    private boolean animEnabled;
    /** 旋转速度：每16毫秒转过的角度 */
    private float rotateSpeed;
    private CharSequence showInfo;
    /** 各项占比的总数(如100) */
    private double total;
    /** 1表示点击中间的圆切换数据 */
    private int click_flag;
    /** 实际金额总数，为0时只画底色 */
    private double actualTotal;
    private OnPieChartItemSelectedLinstener listener;

    /**
     * -1 means nothing is selected, so no sector is offset.
     */
    private int selectedIndex = -1;
    /** 第一项起始角度(度，顺时针，0为3点钟方向) */
    private float startAngle = 0;
    private ValueAnimator rotateAnimator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setRaduis(int raduis) {
        this.raduis = raduis;
        requestLayout();
    }

    public void setOnItemSelectedListener(OnPieChartItemSelectedLinstener listener) {
        this.listener = listener;
    }

    public void setItemsSizes(double[] itemsSizes) {
        this.itemsSizes = itemsSizes;
        invalidate();
    }

    public void setItemsColors(String[] itemsColors) {
        this.itemsColors = itemsColors;
        invalidate();
    }

    public void setDefault_color_bg(String default_color_bg) {
        this.default_color_bg = default_color_bg;
        invalidate();
    }

    public void setCircle_color_bg(String circle_color_bg) {
        this.circle_color_bg = circle_color_bg;
        invalidate();
    }

    public void setAnimEnabled(boolean animEnabled) {
        this.animEnabled = animEnabled;
    }

    public void setRotateSpeed(float rotateSpeed) {
        this.rotateSpeed = rotateSpeed;
    }

    public void setShowInfo(CharSequence showInfo) {
        this.showInfo = showInfo;
        invalidate();
    }

    public void setTotal(double total) {
        this.total = total;
        invalidate();
    }

    public void setClick_flag(int click_flag) {
        this.click_flag = click_flag;
    }

    public void setActualTotal(double actualTotal) {
        this.actualTotal = actualTotal;
        invalidate();
    }

    /**
     * 选中一项
     *
     * @param position   项的下标
     * @param isAnim     是否转动到位(还需setAnimEnabled(true))
     * @param isListener 是否通知监听器
     */
    public void setShowItem(int position, boolean isAnim, boolean isListener) {
        // Out-of-range positions and a missing size array leave selection and rotation unchanged.
        if (itemsSizes == null || position < 0 || position >= itemsSizes.length) {
            return;
        }
        selectedIndex = position;
        float sweep = getSweep(position);
        // Midline of the item in screen degrees, clockwise from 3 o'clock, the convention drawArc
        // uses.
        float mid = startAngle + getStartOffset(position) + sweep / 2;
        // 选中项的中线转到正下方(90度)，走较短的方向
        float delta = normalize(90 - mid);
        // Example: sizes {30, 70} and startAngle 0 give sweeps 108 and 252; item 1's midline is
        // 108+126 = 234, normalize(90-234) = 216, above 180, so the turn becomes -144,
        // anticlockwise.
        if (delta > 180) {
            delta -= 360;
        }
        float animTime = 0;
        // A running rotation is cancelled first, so a new selection starts from the angle reached
        // so far.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (isAnim && animEnabled && rotateSpeed > 0 && delta != 0) {
            // rotateSpeed is degrees per 16 ms frame: turning 144 degrees at speed 4 takes
            // 144/4*16 = 576 ms. animTime stays 0 when no animation runs.
            animTime = Math.abs(delta) / rotateSpeed * 16;
            rotateAnimator = ValueAnimator.ofFloat(startAngle, startAngle + delta);
            rotateAnimator.setDuration((long) animTime);
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Values are not normalised during the animation, so startAngle can leave 0 to
                    // 360; drawing still works with any angle and the hit test normalises its own
                    // result.
                    startAngle = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            rotateAnimator.start();
        } else {
            startAngle = normalize(startAngle + delta);
            invalidate();
        }
        if (isListener && listener != null) {
            // Falls back to default_color_bg when the item has no colour entry.
            String color = itemsColors != null && position < itemsColors.length ? itemsColors[position] : default_color_bg;
            listener.onPieChartItemSelected(this, position, color, itemsSizes[position], sweep, true, animTime);
        }
    }

    private double getSum() {
        double sum = 0;
        if (itemsSizes != null) {
            for (double size : itemsSizes) {
                sum += Math.max(0, size);
            }
        }
        // total acts as a floor: sizes summing to 60 with total 100 make the sectors cover 216
        // degrees and leave the rest as background.
        return Math.max(sum, total);
    }

    private boolean isEmpty() {
        // Any one of these conditions leaves only the background and the centre disc.
        return actualTotal == 0 || itemsSizes == null || getSum() <= 0;
    }

    /** 第i项的扇形角度 */
    private float getSweep(int i) {
        double sum = getSum();
        // Returns 0 for every item when the sum is not positive, avoiding a division by zero.
        return sum <= 0 ? 0 : (float) (Math.max(0, itemsSizes[i]) / sum * 360);
    }

    /** 第i项相对起始角度的偏移 */
    private float getStartOffset(int i) {
        float offset = 0;
        // Sums the earlier sweeps, so each call passes over all earlier items.
        for (int j = 0; j < i; j++) {
            offset += getSweep(j);
        }
        return offset;
    }

    private static float normalize(float angle) {
        // Java's % keeps the sign, so -144 % 360 is -144 and is shifted to 216.
        angle %= 360;
        return angle < 0 ? angle + 360 : angle;
    }

    private int parseColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** 选中项向外移出的距离 */
    private float getExplode(float radius) {
        return radius / 12;
    }

    private float getRadius() {
        // Example: a 300x300 view gives 150 minus 150/12 = 12.5, so 137.5; a set raduis above that
        // is clamped to it.
        float max = Math.min(getWidth(), getHeight()) / 2f;
        max -= getExplode(max);
        return raduis > 0 ? Math.min(raduis, max) : max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: raduis 120 requests (120+10)*2 = 260px; with raduis 0 the request is 0, so only
        // an exact size from the layout gives the pie room.
        int size = raduis > 0 ? (int) ((raduis + getExplode(raduis)) * 2) : 0;
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = getRadius();
        if (radius <= 0) {
            return;
        }
        // The background disc shows wherever the sectors do not reach, and as the whole pie when
        // there is no data.
        paint.setColor(parseColor(default_color_bg, FALLBACK_COLOR));
        canvas.drawCircle(cx, cy, radius, paint);
        if (!isEmpty()) {
            float angle = startAngle;
            for (int i = 0; i < itemsSizes.length; i++) {
                float sweep = getSweep(i);
                float dx = 0, dy = 0;
                if (i == selectedIndex) {
                    // An offset of 1/12 of the radius along the sector's midline moves it outward
                    // from the centre.
                    double mid = Math.toRadians(angle + sweep / 2);
                    dx = (float) (Math.cos(mid) * getExplode(radius));
                    dy = (float) (Math.sin(mid) * getExplode(radius));
                }
                oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
                String color = itemsColors != null && i < itemsColors.length ? itemsColors[i] : null;
                paint.setColor(parseColor(color, FALLBACK_COLOR));
                // useCenter true draws a wedge out from the centre rather than a curved band.
                canvas.drawArc(oval, angle, sweep, true, paint);
                angle += sweep;
            }
        }
        float inner = radius * INNER_RATIO;
        paint.setColor(parseColor(circle_color_bg, Color.WHITE));
        canvas.drawCircle(cx, cy, inner, paint);
        if (showInfo != null) {
            // Text wraps at 1.6 times the inner radius so it stays inside the disc, and the block
            // is centred vertically on the middle.
            int width = (int) (inner * 1.6f);
            StaticLayout layout = new StaticLayout(showInfo, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // DOWN must be consumed for this view to receive the matching UP.
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        float radius = getRadius();
        // Distance from the centre picks the target: within 55% of the radius is the disc, up to
        // the radius is a sector, beyond that the tap is ignored.
        if (distance <= radius * INNER_RATIO) {
            // 点击中间的圆
            if (click_flag == 1 && listener != null) {
                listener.onTriggerClicked();
            }
        } else if (distance <= radius && !isEmpty()) {
            // 点击的角度落在哪一项的扇形里
            float angle = normalize((float) Math.toDegrees(Math.atan2(dy, dx)) - startAngle);
            float offset = 0;
            for (int i = 0; i < itemsSizes.length; i++) {
                float sweep = getSweep(i);
                // Zero-size items are skipped, so they can never be selected.
                if (sweep > 0 && angle >= offset && angle < offset + sweep) {
                    setShowItem(i, true, true);
                    break;
                }
                offset += sweep;
            }
        }
        return true;
    }
}
