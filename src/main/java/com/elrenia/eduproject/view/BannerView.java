/*
 * Shows an auto-scrolling, wrap-around image carousel with a row of dot indicators. setData pads
 * the URL list with a copy of the last image in front and a copy of the first at the end, so the
 * pager can swipe past either edge. Once scrolling goes idle, the page-change listener jumps back
 * to the matching real page without animation. The Handler drives auto-play by alternating two
 * messages, and touch events pause and resume it. Clicks are mapped back to indexes in the
 * unpadded list before they reach OnItemClickListener.
 */
package com.elrenia.eduproject.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrenia.eduproject.R;
import com.elrenia.eduproject.tools.Globals;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerView extends LinearLayout {

    private ViewPager mViewPager;
    private List<String> imgUrls;
    private LinearLayout indicatorLin;
    /**
     * Index into the padded list; 1 is the first real image.
     */
    int currentPosition = 1;
    public static final int DELAYE_TIME = 3000;
    boolean flag;
    OnItemClickListener onItemClickListener;

    /**
     * Message 1 cancels any pending 0 and re-queues it after DELAYE_TIME; message 0 advances one
     * page and sends 1, so the two alternate with at most one advance pending.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {

                currentPosition++;
                // After destoryView nulls the list, this returns before touching the pager and
                // sends no new 1, so the loop ends.
                if (imgUrls == null)
                    return;
                // With 3 images the padded size is 5, so after position 4 the counter wraps to 0,
                // the copy of the last image.
                if (currentPosition >= imgUrls.size())
                    currentPosition = 0;
                System.out.println("mHandler");
                mViewPager.setCurrentItem(currentPosition);
                mHandler.sendEmptyMessage(1);
            } else {
                // 空消息，作为运行消息的标记到达延迟后会获取其信息
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, DELAYE_TIME);
            }

        }
    };

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBanner();
    }

    public BannerView(Context context) {
        super(context);
        initBanner();
    }

    private void initBanner() {

        // Each call replaces the previous layout, so setData always starts with a fresh pager and
        // indicator row.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        View view = View.inflate(getContext(), R.layout.view_bannerview, null);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);

        indicatorLin = (LinearLayout) view.findViewById(R.id.indicatorLin);

        addView(view);

    }

    public void setData(List<String> imgurls,boolean flag) {
        this.imgUrls = imgurls;
        this.flag = flag;
        initBanner();
        if (imgurls == null || imgurls.size() == 0)
            return;

        // The passed list itself is modified: [A, B, C] becomes [C, A, B, C, A], and the adapter
        // shares that same list.
        currentPosition = 1;
        String lastUrls = imgurls.get(0);
        String firstUrls = imgUrls.get(imgUrls.size() - 1);
        imgUrls.add(lastUrls);
        imgUrls.add(0, firstUrls);
        final ImageAdapter adapter = new ImageAdapter(getContext(), imgUrls);
        mViewPager.setAdapter(adapter);

        mViewPager.setOnPageChangeListener(new MyViewPagerChangeListener());

        mViewPager.setOnTouchListener(new OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing stops auto-play, and lifting or cancelling restarts it when flag is
                // set; returning false leaves the swipe to the pager.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if(flag)
                        startLooperImage();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    stopLooperImage();
                    System.out.println("MotionEvent.ACTION_DOWN");
                }
                return false;
            }
        });

        if (indicatorLin.getChildCount() > 0)
            indicatorLin.removeAllViews();

        // One dot per real image, that is the padded size minus the two copies; the first dot is
        // marked selected to match position 1.
        for (int i = 0; i < imgUrls.size() - 2; i++) {
            ImageView checkimg = new ImageView(getContext());
            checkimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams checkParams = new LayoutParams(30, 30);
            checkParams.setMargins(10, 10, 10, 10);
            checkimg.setLayoutParams(checkParams);
            if (i == 0) {
                checkimg.setImageResource(R.drawable.banner_point_selected);
            } else {
                checkimg.setImageResource(R.drawable.banner_point_unselected);
            }
            indicatorLin.addView(checkimg);
        }
        mViewPager.setCurrentItem(currentPosition);
        if(flag)
            startLooperImage();
    }

    public void startLooperImage() {
        // Clearing first keeps a second call from starting a parallel loop.
        stopLooperImage();
        mHandler.sendEmptyMessage(1);
    }

    public void stopLooperImage() {
        mHandler.removeMessages(1);
        mHandler.removeMessages(0);
        mHandler.removeMessages(0, DELAYE_TIME);
    }

    private class ImageAdapter extends PagerAdapter {


        Context context;

        private List<String> imgUrls;

        public ImageAdapter(Context context, List<String> imgUrls) {
            this.context = context;
            this.imgUrls = imgUrls;
        }

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, final int position,
                                Object object) {
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container,final int position) {

            ImageView talentImg = new ImageView(context);
            talentImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final String imgurl = imgUrls.get(position);
            ImageLoader.getInstance().displayImage(imgurl,
                    talentImg, Globals.picOptions);
            ViewParent vp = talentImg.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(talentImg);
            }
            talentImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        // The padded index minus one gives the real index, and the copies map to
                        // their originals, so with size 5 position 0 reports 2 and position 4
                        // reports 0.
                        int realPosition = position - 1;
                        if (position == 0)
                            realPosition = imgUrls.size() - 3;
                        else if (position == imgUrls.size() - 1)
                            realPosition = 0;
                        onItemClickListener.onItemClick(realPosition, imgurl);
                    }
                }
            });
            container.addView(talentImg);
            return talentImg;
        }

    }

    private class MyViewPagerChangeListener implements ViewPager.OnPageChangeListener {

        private int pageIndex;
        volatile boolean touchflag = false;

        @Override
        public void onPageScrollStateChanged(int status) {
            // The jump waits for the idle state so the animated slide onto a copy finishes before
            // that copy is replaced.
            if (status == ViewPager.SCROLL_STATE_IDLE && touchflag) {
                touchflag = false;
                mViewPager.setCurrentItem(pageIndex, false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            touchflag = false;
            pageIndex = position;
            // Maps copy pages to the real page they duplicate: with size 5, position 0 becomes 3
            // and position 4 becomes 1; real pages keep their index.
            if (position == 0) {
                pageIndex = imgUrls.size() - 2;
            } else if (position == imgUrls.size() - 1) {
                pageIndex = 1;
            }

            for (int i = 0; i < imgUrls.size() - 2; i++) {
                ImageView view = (ImageView) indicatorLin.getChildAt(i);
                // Dots are indexed from 0 while real pages start at 1, hence the minus one.
                if (i == pageIndex - 1) {
                    view.setImageResource(R.drawable.banner_point_selected);
                } else {
                    view.setImageResource(R.drawable.banner_point_unselected);
                }
            }
            currentPosition = position;
            // Only a copy page sets the flag, so only those pages trigger the silent jump.
            if (position != pageIndex)
                touchflag = true;

        }

    }

    /**
     * Nulling the list also ends the auto-play loop within its next cycle; setData can rebuild the
     * view afterwards, since initBanner inflates a new layout.
     */
    public void destoryView() {
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager = null;
        }

        if (indicatorLin != null) {
            indicatorLin.removeAllViews();
            indicatorLin = null;
        }
        imgUrls = null;
        onItemClickListener = null;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String url);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
