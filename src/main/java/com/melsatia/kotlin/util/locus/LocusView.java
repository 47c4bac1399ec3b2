/*
 * Animates a web of grey dots joined by lines. The constructor builds 27 points and the pairs of
 * them to be joined. While the view is attached, a background thread nudges each point by one
 * pixel every 80 ms, and a Handler on the thread that built the view turns each step into an
 * invalidate so onDraw repaints. Lines hold the same Point objects as the point list, so moving a
 * point also moves every line ending at it. The worker and onDraw both lock listAllPoint, so a
 * frame never shows a half-updated set of points.
 */
package com.melsatia.kotlin.util.locus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LocusView  extends View {
    /**
     * Loop flag for the worker; volatile so that a clear made by stopMove on another thread is
     * seen on the worker's next check.
     */
    volatile boolean startThread = false;
    /**
     * Each loop pass compares this field with Thread.currentThread(); volatile so an older worker
     * sees its replacement and leaves its loop.
     */
    private volatile Thread worker;
    /**
     * Counts 1..max within one phase; only the worker thread reads or writes it, together with
     * isLoad.
     */
    int frame = 1;
    int max = 60;
    /**
     * Direction of the current phase: true moves points one way, false retraces the same steps
     * back.
     */
    boolean isLoad = true;
    boolean isShowAnim= false;

    /**
     * The worker cannot invalidate the view from its own thread, so it sends an empty message and
     * this callback invalidates on the handler's thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            invalidate();
            return false;
        }
    });

    private float mX, mY;
    Context context;
    /**
     * The only color onDraw uses, for both lines and dots.
     */
    int colorId = Color.parseColor("#c7c7c7");
    int colorId1 = Color.parseColor("#935fe7");
    int colorId2 = Color.parseColor("#f9b11f");
    int colorId3 = Color.parseColor("#009cfa");


    int[] colors = new int[]{colorId1, colorId2, colorId3};
    Paint paint;
    Random random;


    /**
     * Each entry is a two-element list holding Points that are also in listAllPoint, so each
     * line's ends follow those points as they move.
     */
    List<List<Point>> listLine = new ArrayList<>();
    /**
     * Insertion order sets each point's index, and the worker picks a point's motion from that
     * index.
     */
    List<Point> listAllPoint = new ArrayList<>();
    List<Point> list = new ArrayList<>();

    public LocusView(Context context) {
        this(context, null);
    }

    public LocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPoint();
        paint = new Paint();
        random = new Random();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting here and stopping in onDetachedFromWindow ties the worker's lifetime to the
        // view being attached to a window.
        startMove();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopMove();
        super.onDetachedFromWindow();
    }

    /**
     * Only clears the flags: the worker finishes its current pass and sleep first, so one more
     * invalidate message can still arrive.
     */
    public void stopMove(){
        isShowAnim=false;
        startThread=false;
    }

    /**
     * Each call starts a new worker thread and retires any earlier one; it runs until stopMove.
     * onAttachedToWindow calls this.
     */
    public void startMove(){
        isShowAnim=true;
        startThread=true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Exit when stopped, or when a later startMove has replaced worker with another
                // thread.
                while (startThread && worker == Thread.currentThread()) {
                    // The lock is held for the whole pass, so onDraw draws either before or after
                    // all of a step's moves, never between them.
                    synchronized (listAllPoint) {
                    for (int i = 0; i < listAllPoint.size(); i++) {
                        Point point = listAllPoint.get(i);
                        // points at these indices stay fixed
                        if (i != 5 && i != 21 && i != 37) {
                            // Even index: x moves one pixel in the phase direction while y
                            // zig-zags by frame parity. In the isLoad phase, frames 1, 2, 3, 4
                            // give y -1, +1, -1, +1, so after 60 frames y is back at its start and
                            // x is 60 px to the right. The reversed phase then moves x 60 px left,
                            // returning the point to its start every 120 steps.
                            if (i % 2 == 0) {
                                if (isLoad) {
                                    point.x = point.x + 1;
                                    point.y = point.y + (frame % 2 == 0 ? 1 : -1);
                                } else {
                                    point.x = point.x - 1;
                                    point.y = point.y + (frame % 2 == 0 ? -1 : 1);
                                }
                            } else {
                                // Odd indices divisible by 3 (3, 9, 15, ...) drift vertically
                                // instead: y steps by one and x zig-zags.
                                if (i % 3 == 0) {
                                    if (isLoad) {
                                        point.x = point.x + (frame % 2 == 0 ? 1 : -1);
                                        point.y = point.y + 1;
                                    } else {
                                        point.x = point.x + (frame % 2 == 0 ? -1 : 1);
                                        point.y = point.y - 1;
                                    }
                                } else {
                                    // The remaining odd indices mirror the even ones, drifting
                                    // left during the isLoad phase.
                                    if (isLoad) {
                                        point.x = point.x - 1;
                                        point.y = point.y + (frame % 2 == 0 ? 1 : -1);
                                    } else {
                                        point.x = point.x + 1;
                                        point.y = point.y + (frame % 2 == 0 ? -1 : 1);
                                    }
                                }

                            }
                        }
                    }
                    }
                    // When frame reaches max (60), it restarts at 1 and the direction flips, so
                    // each phase lasts 60 steps of 80 ms, about 4.8 s.
                    if (frame == max) {
                        frame = 1;
                        isLoad = !isLoad;
                    } else {
                        frame++;
                    }
                    handler.sendEmptyMessage(0);
                    try {
                        // About 12 steps per second; any exception, interrupts included, is
                        // swallowed and the loop goes on until its condition fails.
                        Thread.sleep(80);
                    } catch (Exception e) {
                    }
                }
            }

        });
        worker.start();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines and dots use the same transform, x minus 200 and y divided by 3 with integer
        // division, so they stay aligned. For example, a point stored at (500, 900) is drawn at
        // (300, 300).
        paint.setAntiAlias(true);
        paint.setColor(colorId);
        paint.setStrokeWidth(1);
        synchronized (listAllPoint) {
        for (List<Point> list : listLine) {
            canvas.drawLine(list.get(0).x - 200, list.get(0).y / 3, list.get(1).x - 200, list.get(1).y / 3, paint);
        }
        for (int i = 0; i < listAllPoint.size(); i++) {
            Point point = listAllPoint.get(i);
            paint.setColor(colorId);
            // Dots of radius 5 px are drawn after all the lines, so they sit on top of the line
            // ends.
            canvas.drawCircle(point.x - 200, point.y / 3, 5, paint);
        }
        }
    }

    /**
     * Coordinates are design units that Point scales to pixels. The add order fixes each point's
     * index: F is index 5 and v is index 21, the two indices the worker skips, so those two never
     * move.
     */
    private void initPoint() {

        Point A = new Point(647, 4);
        Point B = new Point(378, 52);
        Point C = new Point(593, 194);
        Point D = new Point(293, 235);
        Point E = new Point(500, 257);
        Point F = new Point(70, 358);
        Point G = new Point(185, 462);
        Point H = new Point(330, 464);
        Point I = new Point(476, 499);
        Point J = new Point(60, 615);
        Point K = new Point(591, 562);
        Point L = new Point(494, 635);
        Point M = new Point(162, 717);
        Point N = new Point(76, 891);
        Point O = new Point(288, 915);
        Point P = new Point(399, 960);
        Point Q = new Point(65, 1067);
        Point R = new Point(224, 1097);
        Point S = new Point(351, 1153);
        Point T = new Point(556, 1193);
        Point U = new Point(234, 1247);
        Point v = new Point(175, 4);
        Point x1 = new Point(713, 768);
        Point y1 = new Point(718, 907);
        Point Left_G = new Point(-118, 462);
        Point Left_M = new Point(-88, 717);
        Point Right_E = new Point(818, 257);

        listAllPoint.add(A);
        listAllPoint.add(B);
        listAllPoint.add(C);
        listAllPoint.add(D);
        listAllPoint.add(E);
        listAllPoint.add(F);
        listAllPoint.add(G);
        listAllPoint.add(H);
        listAllPoint.add(I);
        listAllPoint.add(J);
        listAllPoint.add(K);
        listAllPoint.add(L);
        listAllPoint.add(M);
        listAllPoint.add(N);
        listAllPoint.add(O);
        listAllPoint.add(P);
        listAllPoint.add(Q);
        listAllPoint.add(R);
        listAllPoint.add(S);
        listAllPoint.add(T);
        listAllPoint.add(U);
        listAllPoint.add(v);
        listAllPoint.add(x1);
        listAllPoint.add(y1);
        listAllPoint.add(Left_G);
        listAllPoint.add(Left_M);
        listAllPoint.add(Right_E);
        // Each call records one edge, so listing the same pair twice would draw that line twice.
        initLineList(A, C);
        initLineList(B, C);
        initLineList(B, D);
        initLineList(B, v);
        initLineList(C, D);
        initLineList(C, E);
        initLineList(D, E);
        initLineList(D, F);
        initLineList(D, G);
        initLineList(D, H);
        initLineList(D, v);
        initLineList(E, H);
        initLineList(E, I);

        initLineList(F, G);
        initLineList(F, v);
        initLineList(G, H);
        initLineList(G, J);
        initLineList(G, M);
        initLineList(H, I);
        initLineList(H, L);
        initLineList(H, M);

        initLineList(I, L);
        initLineList(I, K);
        initLineList(J, M);

        initLineList(K, L);
        initLineList(K, x1);

        initLineList(L, M);
        initLineList(L, O);
        initLineList(L, P);
        initLineList(L, x1);
        initLineList(L, y1);

        initLineList(M, N);
        initLineList(M, O);

        initLineList(N, O);
        initLineList(N, Q);
        initLineList(N, R);
        initLineList(O, P);
        initLineList(O, R);
        initLineList(O, S);
        initLineList(P, S);
        initLineList(P, T);
        initLineList(P, y1);
        initLineList(Q, R);
        initLineList(Q, U);
        initLineList(R, S);
        initLineList(R, U);
        initLineList(S, T);
        initLineList(S, U);
        initLineList(T, y1);

        initLineList(Left_G, F);
        initLineList(Left_G, J);

        initLineList(Left_M, N);
        initLineList(Left_M, J);
        initLineList(Left_M, M);

        initLineList(Right_E, C);
        initLineList(Right_E, x1);
        initLineList(Right_E, I);
        initLineList(Right_E, K);

    }

    private void initLineList(Point point, Point point1) {
        // Each edge needs a new list; reusing one would make every entry in listLine refer to the
        // same list.
        list = new ArrayList<>();
        list.add(point);
        list.add(point1);
        listLine.add(list);
    }

    class Point {
        public Point(int x, int y) {
            // Design x is shifted right by 138 before AutoUtils scales it to the screen width,
            // while y is scaled to the screen height unshifted. For example, A(647, 4) stores
            // getPercentWidthSize(785) and getPercentHeightSize(4). The stored values are pixels,
            // which the worker then moves one at a time.
            this.x = AutoUtils.getPercentWidthSize(x + 138);
            this.y = AutoUtils.getPercentHeightSize(y);
        }

        int x;
        int y;
    }

    Long pressTime = 0L;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
