/*
 * Shows a document's pages as a vertical scrolling column of PageView rows and lets the user
 * place, edit, copy and paste signature stickers on them. setData builds one page per bitmap
 * inside a lazily created LinearLayout, with each page sized to the container's width, and
 * setSignItems adds saved signs back. Scroll changes are merged through a main-thread handler into
 * checkVisiblePage, which drives selectPage and the Callback. Stickers added here report back
 * through StickerView.Listener. That listener tracks the single sticker in edit and turns off
 * scroll interception while one is being edited.
 */
package com.pellezo.filereader.documentedit.screens.tools.sign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.internal.Intrinsics;
import app.files.ToastUtils;
import app.pdf.SignPdfData;

import pages.PageView;

import util.DisplayUtils;
import com.pellezo.filereader.documenteditor.R;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import app.sticker.StickerView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class SignContainerView extends NestedScrollView implements StickerView.Listener {
   /**
    * The scroll view holds this one child, and all pages are added to this vertical layout rather
    * than to the scroll view itself.
    */
   public final Lazy contentViewHolder;
   public SignContainerView.Callback callback;
   /**
    * Holds a reference to the source sticker, not a snapshot. Its bitmap and matrix are read only
    * when a paste is confirmed.
    */
   public StickerView copiedSticker;
   public StickerView currentEditSticker;
   /**
    * Distance below the scroll top used to pick the visible page. For example, 90dp becomes 180px
    * at a density of 2.
    */
   public final float dragOffset;
   /**
    * False while a sticker is in edit, so the scroll view leaves those gestures to the sticker.
    */
   public boolean interceptTouches;
   public final Lazy marginBottomHolder;
   public final Handler scrollHandler;
   public final Runnable scrollCheckRunnable;
   /**
    * Starts at -1 until setData selects page 0. Also the default target page for
    * addStickerToPage$default.
    */
   public int selectedIndex;
   /**
    * When false, the selected page is still tracked and reported, but no page view is marked
    * selected.
    */
   public boolean selectionEnabled;
   /**
    * Only stickers added through addStickerToPage are tracked here. Signs added back by
    * setSignItems are not added to this list.
    */
   public final List<StickerView> stickers;

   public SignContainerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.contentViewHolder = LazyKt.lazy(new Function0<LinearLayout>() {
         @Override
         public final LinearLayout invoke() {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(1);
            return layout;
         }
      });
      this.dragOffset = DisplayUtils.INSTANCE.dpToPx(90.0F, context);
      this.stickers = new ArrayList<>();
      this.marginBottomHolder = LazyKt.lazy(new Function0<Integer>() {
         @Override
         public final Integer invoke() {
            return context.getResources().getDimensionPixelOffset(R.dimen._4sdp);
         }
      });
      this.interceptTouches = true;
      this.selectedIndex = -1;
      this.selectionEnabled = true;
      this.scrollHandler = new Handler(Looper.getMainLooper());
      // A single shared Runnable, so removeCallbacks in scheduleScrollCheck can find and drop the
      // pending one.
      this.scrollCheckRunnable = () -> checkVisiblePage(this);
      this.addView(this.getContentView());
      if (attrs != null) {
         // Reads a selection-highlight flag (default true) and a bottom padding for the page
         // column (default 0) from the styled attributes. The other paddings keep their values.
         TypedArray typedArray = context.getResources().obtainAttributes(attrs, R.styleable.SignContainerView);
         this.selectionEnabled = typedArray.getBoolean(1, true);
         LinearLayout contentView = this.getContentView();
         int paddingBottom = typedArray.getDimensionPixelSize(0, 0);
         contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), paddingBottom);
         typedArray.recycle();
      }

   }

   // Selects the last page when scrolled to the bottom, otherwise the page under the top offset.
   public static final void checkVisiblePage(SignContainerView view) {
      if (view.getContentView().getBottom() <= view.getHeight() + view.getScrollY()) {
         // The bottom test runs first, so the last page becomes selected at the end of the scroll
         // even when the probe sits above it.
         view.selectPage(view.getContentView().getChildCount() - 1);
      } else {
         LinearLayout contentView = view.getContentView();
         int childCount = contentView.getChildCount();

         // Example: scrollY 1000 with a 180px offset probes y 1180, and a page spanning 1100 to
         // 1900 contains it and is selected. A probe that falls in a margin between pages changes
         // nothing.
         for(int index = 0; index < childCount; ++index) {
            View child = contentView.getChildAt(index);
            float top = child.getY();
            float bottom = child.getY() + child.getHeight();
            float offset = view.getScrollY() + view.dragOffset;
            boolean inside = false;
            if (top <= offset && offset <= bottom) {
               inside = true;
            }

            if (inside) {
               view.selectPage(index);
               return;
            }
         }

      }
   }

   public static final void onPasteClick(PopupWindow popup, Function0 action, View view) {
      // Closes the popup before the paste runs.
      popup.dismiss();
      action.invoke();
   }

   private final LinearLayout getContentView() {
      return (LinearLayout) this.contentViewHolder.getValue();
   }

   private final int getMarginBottom() {
      return ((Number) this.marginBottomHolder.getValue()).intValue();
   }

   public static final boolean onPageLongClick(SignContainerView view, int index, View pageView) {
      // Selecting first makes the long-pressed page the selectedIndex that addStickerToPage reads.
      // Returning true consumes the long press.
      view.selectPage(index);
      view.pasteStickerToPage(index);
      return true;
   }

   private final void setCurrentEditSticker(StickerView sticker) {
      // Setting the same sticker again does nothing, so the callback fires only on a real change.
      // Switching to null still notifies it.
      if (!Intrinsics.areEqual(this.currentEditSticker, sticker)) {
         StickerView previous = this.currentEditSticker;
         if (previous != null) {
            previous.setInEdit(false);
         }

         this.currentEditSticker = sticker;
         SignContainerView.Callback listener = this.callback;
         if (listener != null) {
            listener.onStickerEdit(sticker);
         }

      }
   }

   // Applies the default arguments selected by the bit mask.
   public static void addStickerToPage$default(SignContainerView view, int position, Bitmap bitmap, Matrix matrix, int mask, Object marker) {
      // Example: mask 5 sets bits 1 and 4, so the sticker goes to selectedIndex with no matrix.
      // The bitmap is always passed as given.
      if ((mask & 1) != 0) {
         position = view.selectedIndex;
      }

      if ((mask & 4) != 0) {
         matrix = null;
      }

      view.addStickerToPage(position, bitmap, matrix);
   }

   public final void addStickerToPage(int pageIndex, Bitmap signBitmap, Matrix matrix) {
      // The target view comes from selectedIndex, and pageIndex is only forwarded to
      // PageView.addSticker. If that child is not a PageView, nothing is added.
      View childAt = this.getContentView().getChildAt(this.selectedIndex);
      PageView pageView;
      if (childAt instanceof PageView) {
         pageView = (PageView) childAt;
      } else {
         pageView = null;
      }

      if (pageView != null) {
         this.scrollToSticker(pageView);
         // The container registers itself as the sticker's listener. It then tracks the sticker
         // and makes it the one in edit, which notifies the callback.
         StickerView sticker = pageView.addSticker(pageIndex, signBitmap, matrix, this);
         this.stickers.add(sticker);
         this.setCurrentEditSticker(sticker);
      }

   }

   public final void copySticker() {
      // Stores the sticker currently in edit, which may be null. When it is null,
      // pasteStickerToPage later does nothing.
      this.copiedSticker = this.currentEditSticker;
      ToastUtils.showSingleToast(this.getContext(), this.getContext().getString(R.string.text_signature_copy_success));
   }

   public final List<StickerView> getStickers() {
      return this.stickers;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      // Each new touch (ACTION_DOWN) first ends editing of the current sticker.
      if (event.getAction() == 0) {
         this.setCurrentEditSticker(null);
      }

      boolean intercept;
      // When interceptTouches is false, the super call is skipped, so the scroll view neither
      // intercepts the gesture nor starts tracking it.
      if (this.interceptTouches && super.onInterceptTouchEvent(event)) {
         intercept = true;
      } else {
         intercept = false;
      }

      return intercept;
   }

   @Override
   public void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);
      // Each scroll step schedules the page check instead of running it here.
      this.scheduleScrollCheck();
   }

   public final void pasteStickerToPage(int pageIndex) {
      StickerView sticker = this.copiedSticker;
      // Nothing happens when there is no copied sticker or when the index is not a PageView.
      if (sticker != null) {
         View childAt = this.getContentView().getChildAt(pageIndex);
         PageView pageView;
         if (childAt instanceof PageView) {
            pageView = (PageView) childAt;
         } else {
            pageView = null;
         }

         if (pageView != null) {
            Function0<Unit> pasteAction = new Function0<Unit>() {
               @Override
               public Unit invoke() {
                  this.paste();
                  return Unit.INSTANCE;
               }

               public final void paste() {
                  SignContainerView view = SignContainerView.this;
                  Bitmap bitmap = sticker.getBitmap();
                  view.addStickerToPage(pageIndex, bitmap, sticker.getMatrix());
               }
            };
            // The popup is anchored at the page's last touch point. Only a tap on it pastes, using
            // the source sticker's bitmap and matrix as they are at that moment.
            this.showPastePopup(pageView.getLastX(), pageView.getLastY(), pasteAction);
         }
      }

   }

   public final void selectPage(int pageIndex) {
      // Selecting the current page again is ignored, so the callback fires once per change.
      // getChildAt returns null for -1 or a missing index, and the null checks skip those.
      if (this.selectedIndex != pageIndex) {
         int previousIndex = this.selectedIndex;
         this.selectedIndex = pageIndex;
         if (this.selectionEnabled) {
            View child = this.getContentView().getChildAt(previousIndex);
            if (child != null) {
               child.setSelected(false);
            }

            child = this.getContentView().getChildAt(this.selectedIndex);
            if (child != null) {
               child.setSelected(true);
            }
         }

         SignContainerView.Callback listener = this.callback;
         if (listener != null) {
            listener.onPageSelected(this.selectedIndex);
         }

      }
   }

   public final void showPastePopup(float x, float y, Function0<Unit> action) {
      View popupView = LayoutInflater.from(this.getContext()).inflate(R.layout.popup_paste, null);
      // Measured with unspecified specs so its natural size is known before it is shown.
      popupView.measure(0, 0);
      PopupWindow popup = new PopupWindow(popupView, -2, -2);
      popup.setOutsideTouchable(true);
      popupView.setOnClickListener(view -> onPasteClick(popup, action, view));
      // Centres the popup horizontally on the touch and places it 10px above it. Example: a touch
      // at (500, 800) and a 200x60 popup put its corner at (400, 730).
      popup.showAtLocation(this, 0, Math.round(x - popupView.getMeasuredWidth() / 2.0F), Math.round(y - popupView.getMeasuredHeight() - 10));
   }

   public final void scheduleScrollCheck() {
      // Removing before posting merges a burst of scroll events into one check on the next
      // main-loop pass.
      this.scrollHandler.removeCallbacks(this.scrollCheckRunnable);
      this.scrollHandler.post(this.scrollCheckRunnable);
   }

   public final FrameLayout.LayoutParams createPageLayoutParams(int height, boolean marginBottom) {
      // -1 is MATCH_PARENT, so the page fills the width at the given height. The bottom margin
      // sets the gap before the next page.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height);
      params.setMargins(0, 0, 0, marginBottom ? this.getMarginBottom() : 0);
      return params;
   }

   public final void scrollToSticker(PageView view) {
      int index = this.selectedIndex;
      // The first and last pages are skipped. Example: container 1000 and page 600 give offset
      // 200, so smoothScrollTo receives the page's y minus 200.
      if (index != 0) {
         if (index != this.getContentView().getChildCount() - 1) {
            int measuredHeight = view.getMeasuredHeight();
            float offset = (this.getMeasuredHeight() - measuredHeight) / 2.0F;
            this.smoothScrollTo(0, Math.round(view.getY() - offset));
         }
      }

   }

   public final void scrollToPage(int pageIndex) {
      if (this.selectedIndex != pageIndex) {
         // Scrolls so the page's top reaches the top of the view. Asking for the page that is
         // already selected does nothing.
         this.smoothScrollTo(0, Math.round(this.getContentView().getChildAt(pageIndex).getY()));
      }

   }

   public final void setCallback(Callback callback) {
      this.callback = callback;
   }

   public final void setData(List<Bitmap> items) {
      // Pages are appended to the column, and earlier ones are not removed.
      int index = 0;
      Iterator<Bitmap> iterator = items.iterator();

      while(iterator.hasNext()) {
         Bitmap bitmap = iterator.next();
         int nextIndex = index + 1;
         // Guards against the index wrapping past Int.MAX_VALUE.
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         Context context = this.getContext();
         PageView pageView = new PageView(context, null);
         pageView.setPageBackground(R.drawable.bg_highlight_page);
         pageView.setPreview(bitmap);
         int pageIndex = index;
         pageView.setOnLongClickListener(view -> onPageLongClick(this, pageIndex, view));
         // The height keeps the bitmap's aspect ratio at the container's measured width, so the
         // view must already be measured. Before layout the width is 0 and every page gets height
         // 0. Example: width 1080 and a 540x760 bitmap give 2.0 x 760 = 1520.
         int height = Math.round((float) this.getMeasuredWidth() / bitmap.getWidth() * bitmap.getHeight());
         LinearLayout contentView = this.getContentView();
         boolean hasMargin = false;
         // Every page except the last gets the bottom margin, so spacing appears only between
         // pages.
         if (pageIndex < items.size() - 1) {
            hasMargin = true;
         }

         contentView.addView(pageView, this.createPageLayoutParams(height, hasMargin));
         index = nextIndex;
      }

      // On the first call selectedIndex is -1, so selecting page 0 marks it and notifies the
      // callback.
      this.selectPage(0);
   }

   public final void setSignColor(int color) {
      StickerView sticker = this.currentEditSticker;
      if (sticker != null) {
         // Only the sticker in edit is tinted. With no sticker in edit, the colour is not applied.
         sticker.setTintColor(color);
      }

   }

   public final void setSignItems(List<SignPdfData.SignItem> signs) {
      Iterator<SignPdfData.SignItem> iterator = signs.iterator();

      while(iterator.hasNext()) {
         SignPdfData.SignItem item = iterator.next();
         // Each saved item goes on the page that getPage names. An index with no PageView ends the
         // loop, so that item and all later ones are skipped.
         View childAt = this.getContentView().getChildAt(item.getPage());
         PageView pageView;
         if (childAt instanceof PageView) {
            pageView = (PageView) childAt;
         } else {
            pageView = null;
         }

         if (pageView == null) {
            return;
         }

         // Stickers added back here are built directly from the saved scale, position, rotation
         // and colour. They get no listener here and are not added to stickers.
         pageView.addView(StickerView.create(this.getContext(), item.getBitmap(), item.getScale(), item.getPosition(), item.getRotate(), item.getColor()));
      }

   }

   @Override
   public void onStickerEditChanged(StickerView sticker, boolean isEdit) {
      // Editing a sticker stops interception, so drags move the sticker instead of scrolling the
      // page column.
      this.interceptTouches = !isEdit;
   }

   @Override
   public void onStickerRemoved(StickerView sticker) {
      if (sticker != null) {
         // The removed sticker leaves the list, and edit focus is cleared whichever sticker was
         // removed.
         this.stickers.remove(sticker);
      }

      this.setCurrentEditSticker(null);
   }

   @Override
   public void onStickerSelected(StickerView sticker) {
      this.setCurrentEditSticker(sticker);
   }

   @Override
   public void onStickerTapped(StickerView sticker) {
   }

   public interface Callback {
      /**
       * Receives the new selectedIndex after each change.
       */
      void onPageSelected(int index);

      /**
       * Receives the sticker now in edit, or null when editing ends.
       */
      void onStickerEdit(StickerView sticker);
   }
}
