/*
 * Builds and maintains the layered background of a button: a RippleDrawable whose content is an
 * InsetDrawable around a two-layer LayerDrawable, with a white shape as the ripple mask.
 * updateBackground creates the whole stack from the stored shape, tint, stroke and inset fields
 * and installs it on the button. updateShapes and updateTints later push changed fields into the
 * existing layers without rebuilding. getSurfaceLayer is the shared way back into the stack, so
 * every updater depends on the layout that updateBackground produced. updateInsets changes the
 * insets and moves the button's padding by the same amounts.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.belromex.blocknet.R;
import com.google.android.material.focus.FocusRingDrawable;

import java.lang.ref.WeakReference;

/**
 * Class that helps set up a button's view.
 */
public final class MaterialButtonHelper {

  public final com.google.android.material.button.b button;

  public ShapeAppearance shapeAppearance;
  public CornerSpring cornerSpring;
  public ShapeAppearanceModel shapeModel;

  public int insetLeft;
  public int insetRight;
  public int insetTop;
  public int insetBottom;
  public int inset;
  /**
   * Used as the stroke width of both shape layers, not as a corner size.
   */
  public int strokeWidth;

  public PorterDuff.Mode tintMode;
  public ColorStateList backgroundTint;
  public ColorStateList strokeColor;
  public ColorStateList rippleColor;
  public MaterialShapeDrawable rippleMask;

  /**
   * The background currently installed on the button. It is null until updateBackground first
   * runs; until then getSurfaceLayer returns null and the updaters do nothing.
   */
  public RippleDrawable rippleDrawable;

  public boolean toggled;
  public boolean surfaceColorEnabled = false;
  /**
   * When true, updateInsets leaves the existing background alone and only moves the padding.
   */
  public boolean shapeApplied = false;
  public int elevation;

  public boolean pressed = false;
  public boolean visible = true;

  public MaterialButtonHelper(com.google.android.material.button.b button, ShapeAppearanceModel shapeAppearanceModel) {
    this.button = button;
    this.shapeModel = shapeAppearanceModel;
  }

  /**
   * Ripple layer 0 is the InsetDrawable, whose LayerDrawable holds the surface-stroke shape at
   * index 0 and the tinted background shape at index 1. So false returns the tinted shape and true
   * returns the surface shape. The casts assume exactly the layout that updateBackground builds.
   */
  public final MaterialShapeDrawable getSurfaceLayer(boolean forceSurfaceColored) {
    if (rippleDrawable != null && rippleDrawable.getNumberOfLayers() > 0) {
      LayerDrawable rippleUnwrapped =
          ((LayerDrawable) ((InsetDrawable) rippleDrawable.getDrawable(0)).getDrawable());
      return (MaterialShapeDrawable) rippleUnwrapped.getDrawable(!forceSurfaceColored ? 1 : 0);
    }

    return null;
  }

  public final void updateInsets(int left, int top, int right, int bottom) {

    // Read before the insets change so the padding can be shifted by the difference rather than
    // replaced.
    int originalStart = button.getPaddingStart();
    int originalTop = button.getPaddingTop();
    int originalEnd = button.getPaddingEnd();
    int originalBottom = button.getPaddingBottom();

    int oldInsetLeft = insetLeft;
    int oldInsetTop = insetTop;
    int oldInsetRight = insetRight;
    int oldInsetBottom = insetBottom;

    insetLeft = left;
    insetTop = top;
    insetRight = right;
    insetBottom = bottom;

    // A rebuild is needed because the insets are fixed into the InsetDrawable when it is created.
    if (!shapeApplied) {
      updateBackground();
    }

    // Each side moves by the new inset minus the old one, which keeps padding set apart from the
    // insets: start padding 20 with a first argument of 8 and a previous insetLeft of 4 becomes 20
    // + 8 - 4 = 24.
    button.setPaddingRelative(
        originalStart + left - oldInsetLeft,
        originalTop + top - oldInsetTop,
        originalEnd + right - oldInsetRight,
        originalBottom + bottom - oldInsetBottom);
  }

  public final void updateBackground() {
    MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(shapeModel);
    if (shapeAppearance != null) {
      shapeDrawable.setShapeAppearance(shapeAppearance);
    }
    if (cornerSpring != null) {
      shapeDrawable.cornerSpring = cornerSpring;
    }

    Context context = button.getContext();
    shapeDrawable.initializeElevationOverlay(context);
    shapeDrawable.setTintList(backgroundTint);

    if (tintMode != null) {
      shapeDrawable.setTintMode(tintMode);
    }
    // The stroke color is compared by reference, so onStateChange runs only when a different
    // ColorStateList object is stored; that lets the drawable pick the color for its current
    // state.
    shapeDrawable.drawableState.strokeWidth = strokeWidth;
    shapeDrawable.invalidateSelf();
    ShapeDrawableState shapeState = shapeDrawable.drawableState;
    if (shapeState.strokeColor != strokeColor) {
      shapeState.strokeColor = strokeColor;
      shapeDrawable.onStateChange(shapeDrawable.getState());
    }

    // This local shape becomes the surface layer at index 0 below, not the installed
    // RippleDrawable. It has a transparent fill and a stroke in the theme's colorSurface when
    // surfaceColorEnabled, transparent otherwise.
    MaterialShapeDrawable surfaceDrawable = new MaterialShapeDrawable(shapeModel);
    if (shapeAppearance != null) {
      surfaceDrawable.setShapeAppearance(shapeAppearance);
    }
    surfaceDrawable.setTint(Color.TRANSPARENT);

    int surfaceStroke =
        surfaceColorEnabled ? ColorResolver.resolve(R.attr.colorSurface, button) : Color.TRANSPARENT;
    surfaceDrawable.drawableState.strokeWidth = strokeWidth;
    surfaceDrawable.invalidateSelf();
    ColorStateList surfaceStrokeColor = ColorStateList.valueOf(surfaceStroke);
    ShapeDrawableState surfaceState = surfaceDrawable.drawableState;
    if (surfaceState.strokeColor != surfaceStrokeColor) {
      surfaceState.strokeColor = surfaceStrokeColor;
      surfaceDrawable.onStateChange(surfaceDrawable.getState());
    }

    rippleMask = new MaterialShapeDrawable(shapeModel);
    if (shapeAppearance != null) {
      rippleMask.setShapeAppearance(shapeAppearance);
    }

    // The mask only limits where the ripple draws, so an opaque white fill lets the ripple cover
    // the whole shape.
    rippleMask.setTint(Color.WHITE);

    ColorStateList rippleColor =
        ColorStateHelper.sanitize(this.rippleColor);

    Drawable surfaceLayer;
    Drawable backgroundLayer;
    surfaceLayer = surfaceDrawable;
    backgroundLayer = shapeDrawable;

    // Order matters: getSurfaceLayer reads index 0 as the surface shape and index 1 as the tinted
    // background.
    Drawable[] layers = new Drawable[] {surfaceLayer, backgroundLayer};
    LayerDrawable maskedRippleDrawable = new LayerDrawable(layers);
    InsetDrawable insetDrawable =
        new InsetDrawable(maskedRippleDrawable, insetLeft, insetTop, insetRight, insetBottom);

    // The field must be assigned before the getSurfaceLayer call below, which reads this field
    // rather than the button's background.
    this.rippleDrawable =
        new RippleDrawable(rippleColor, insetDrawable, rippleMask);
    FocusRingDrawable.e(context, this.rippleDrawable, null);

    button.setInternalBackground(this.rippleDrawable);
    MaterialShapeDrawable materialShapeDrawable = getSurfaceLayer(false);
    if (materialShapeDrawable != null) {
      materialShapeDrawable.setElevation(elevation);
      // Copies the button's current drawable state so the new layer shows pressed or focused
      // colors at once instead of waiting for the next state change.
      materialShapeDrawable.setState(button.getDrawableState());
    }

    // Look for a focus ring directly, inside a wrapper or among the layers of the background.
    FocusRingDrawable focusRing = null;
    Drawable background = button.getBackground();
    if (background instanceof FocusRingDrawable) {
      focusRing = (FocusRingDrawable) background;
    } else if (background instanceof DrawableWrapper
        && ((DrawableWrapper) background).getDrawable() instanceof FocusRingDrawable) {
      focusRing = (FocusRingDrawable) ((DrawableWrapper) background).getDrawable();
    } else if (background instanceof LayerDrawable) {
      LayerDrawable layerDrawable = (LayerDrawable) background;
      for (int i = 0; i < layerDrawable.getNumberOfLayers(); i++) {
        Drawable layer = layerDrawable.getDrawable(i);
        if (layer instanceof FocusRingDrawable) {
          focusRing = (FocusRingDrawable) layer;
          break;
        }
      }
    }
    // Only the first focus ring found is linked. materialShapeDrawable may be null here, and the
    // weak reference then holds null.
    if (focusRing != null) {
      focusRing.j = new WeakReference<>(materialShapeDrawable);
    }
  }

  /** Updates the background shape from the ShapeApperance. */
  public final void updateShapes() {
    // Both layers and the mask get the same model so that the fill, stroke and ripple share one
    // outline. Each step is skipped when its layer is missing.
    MaterialShapeDrawable backgroundLayer = getSurfaceLayer(false);

    if (backgroundLayer != null) {
      backgroundLayer.setShapeModel(shapeModel);
      if (shapeAppearance != null) {
        backgroundLayer.setShapeAppearance(shapeAppearance);
      }
    }

    MaterialShapeDrawable surfaceLayer = getSurfaceLayer(true);
    if (surfaceLayer != null) {
      surfaceLayer.setShapeModel(shapeModel);
      if (shapeAppearance != null) {
        surfaceLayer.setShapeAppearance(shapeAppearance);
      }
    }

    ShapeAwareDrawable maskDrawable =
        rippleDrawable != null && rippleDrawable.findDrawableByLayerId(android.R.id.mask) instanceof ShapeAwareDrawable
            ? (ShapeAwareDrawable) rippleDrawable.findDrawableByLayerId(android.R.id.mask)
            : null;
    if (maskDrawable != null) {
      if (maskDrawable instanceof MaterialShapeDrawable) {
        MaterialShapeDrawable maskShapeDrawable = (MaterialShapeDrawable) maskDrawable;
        maskShapeDrawable.setShapeModel(shapeModel);
        if (shapeAppearance != null) {
          maskShapeDrawable.setShapeAppearance(shapeAppearance);
        }
      } else {
        // A mask that is shape-aware but not a MaterialShapeDrawable instead takes the model
        // converted by toShapeAppearance.
        maskDrawable.setShapeAppearanceModel(shapeModel.toShapeAppearance());
      }
    }
  }

  public final void updateTints() {
    // Reapplies stroke width and colors to the existing layers after the fields change, without
    // rebuilding the stack. The surface layer is only touched when the background layer exists.
    MaterialShapeDrawable backgroundLayer = getSurfaceLayer(false);
    MaterialShapeDrawable surfaceLayer = getSurfaceLayer(true);

    if (backgroundLayer != null) {
      backgroundLayer.drawableState.strokeWidth = strokeWidth;
      backgroundLayer.invalidateSelf();
      ShapeDrawableState backgroundState = backgroundLayer.drawableState;
      if (backgroundState.strokeColor != strokeColor) {
        backgroundState.strokeColor = strokeColor;
        backgroundLayer.onStateChange(backgroundLayer.getState());
      }

      if (surfaceLayer != null) {
        int surfaceStroke =
            surfaceColorEnabled ? ColorResolver.resolve(R.attr.colorSurface, button) : Color.TRANSPARENT;
        surfaceLayer.drawableState.strokeWidth = strokeWidth;
        surfaceLayer.invalidateSelf();
        ColorStateList surfaceStrokeColor = ColorStateList.valueOf(surfaceStroke);
        ShapeDrawableState surfaceState = surfaceLayer.drawableState;
        if (surfaceState.strokeColor != surfaceStrokeColor) {
          surfaceState.strokeColor = surfaceStrokeColor;
          surfaceLayer.onStateChange(surfaceLayer.getState());
        }
      }
    }
  }
}
