/*
 * Animates the switch between two drawables, the first and second of the node, as an empty, slide,
 * reverse-slide or fade transition. Factory methods fix the type, orientation, direction and
 * duration. onStart then sizes the off-screen buffers, pre-renders the layers and builds a Mask.
 * Each frame, isActive copies the mask's progress into this object, and process paints with that
 * progress, so onStart must come before either. withFlag builds a fresh transition of the same
 * type, optionally with its direction flipped, and clearLinks drops the buffers.
 */
package unnamed;

public final class Transition extends AbstractNode {

    /**
     * Drives the animation; while it is null, isActive reports false. onStart clears it first, so
     * empty or zero-sized transitions stay inactive.
     */
    private Mask mask;
	private int orientation;
	private int duration;
	/**
	 * Last mask value read by isActive. Slides use it as a pixel offset, and the fade uses it as
	 * an alpha clamped to 0..255.
	 */
	private int progress;
	private int type;
	/**
	 * Off-screen image sized to the first drawable; onStart reuses it across starts while the size
	 * matches.
	 */
	private Bitmap fromBuffer;
	/**
	 * Created only for reverse transitions; while it is null, paintReverseSlide falls back to
	 * paintSlide.
	 */
	private Bitmap toBuffer;
	private static boolean warned = false;
    /**
     * Chooses Mask.create over Mask.createEmpty in createMask; withFlag carries it over to the
     * copy.
     */
    private boolean useMask = false;
	/**
	 * Pixels of fromBuffer captured during a fade start, after the second layer is painted but
	 * before the first one is.
	 */
	private Snapshot snapshot;
	private boolean reversed;
	private boolean drawOverlay;
	/**
	 * Set once the mask reports done, so isActive returns true on that frame and false on every
	 * later call.
	 */
	private boolean finished;

	/**
	 * The orientation values and the type codes are separate sets that share numbers; the type
	 * field is compared only against the *_TRANSITION codes.
	 */
	private static final byte HORIZONTAL = 0;
	private static final byte VERTICAL = 1;
	private static final byte SLIDE_TRANSITION = 1;
	private static final byte REVERSE_TRANSITION = 3;
	private static final byte FADE_TRANSITION = 2;
	private static final byte EMPTY_TRANSITION = 0;

	/**
	 * Private so that only the factories and withFlag build instances; a fresh object has duration
	 * 0 and orientation HORIZONTAL.
	 */
	private Transition(int type) {
		this.type = type;
	}

	/**
	 * onStart returns early for this type, leaving the mask null, so the transition is never
	 * active and process paints nothing.
	 */
	public static Transition createEmpty() {
		final Transition result = new Transition(EMPTY_TRANSITION);
		return result;
	}
	
	/**
	 * Creates a vertical slide transition with the default duration;
	 * only the direction argument is used.
	 */
	public static Transition createTransition(int orientation, boolean direction, int passes) {
		return createTransitionWithOptions(VERTICAL, direction, 500, false);
	}

	/**
	 * The passes value becomes the duration handed to the mask, and direction is stored as
	 * reversed, which flips the sign of the slide offsets.
	 */
	public static Transition createTransitionWithOptions(int orientation, boolean direction, int passes, boolean drawOverlay) {
		final Transition result = new Transition(SLIDE_TRANSITION);
		result.orientation = orientation;
		result.reversed = direction;

		// A horizontal slide resets the game singleton's state as a side effect of creation.
		if(orientation == HORIZONTAL) {
			Game.getInstance().resetState();
		}

		result.duration = passes;
		result.progress = 0;
		result.drawOverlay = drawOverlay;
		
		return result;
	}

    /**
     * Same setup as the slide factory but with the reverse type, whose frames come from
     * pre-rendered buffers; withFlag is its only caller.
     */
    private static Transition createReverseTransition(int orientation, boolean reverse, int passes, boolean drawOverlay) {
        final Transition result = new Transition(REVERSE_TRANSITION);
        result.orientation = orientation;
        result.reversed = reverse;
        if(orientation == HORIZONTAL) Game.getInstance().resetState();
        result.duration = passes;
        result.progress = 0;
        result.drawOverlay = drawOverlay;
        return result;
    }

	public final void onStart() {
		finished = false;
		mask = null;
		if(type == EMPTY_TRANSITION) return;
		final Drawable f = getFirst();
		final Drawable s = getSecond();
		progress = 0;
		final int w = f.getWidth();
		final int h = f.getHeight();
		
		// A zero or negative size leaves the mask null, so nothing animates.
		if(w <= 0 || h <= 0) return;
		
		if(fromBuffer == null) fromBuffer = Bitmap.create(w, h, -1);
		else if(fromBuffer.getWidth() != w || fromBuffer.getHeight() != h) {
			fromBuffer = Bitmap.create(w, h, -1);
			snapshot = null;
			mask = null;
		}
		
		if(type == FADE_TRANSITION) {
			// The fade runs the mask from 0 to 256, and process clamps the result to 255 for the
			// alpha.
			mask = createMask(0, 256, duration);
			mask.apply();

			final PaintContext pc = fromBuffer.getContext();
			pc.translate(-f.getX(), -f.getY());
			if (getFirst().getBox() != null) {
				getFirst().getScreen().paintComponent(pc);
			}
			pc.setClip(0, 0, fromBuffer.getWidth() + f.getX(), fromBuffer.getHeight() + f.getY());

			paintLayer(pc, getSecond(), 0, 0);
			// The snapshot captures the buffer holding the second layer only; the first layer is
			// painted into the buffer afterwards.
			snapshot = new Snapshot(fromBuffer.getPixels(), fromBuffer.getWidth(), fromBuffer.getHeight());
			paintLayer(pc, getFirst(), 0, 0);
			pc.translate(f.getX(), f.getY());
		} else if(type == SLIDE_TRANSITION || type == REVERSE_TRANSITION) {
			// The mask runs from offset to extent. For example, with w = 240, a container second
			// layer whose content pane is 200 wide and a style measure of 10, rest is 40 and
			// offset is 30.
			int offset = 0;
			int extent = 0;
			if(orientation == HORIZONTAL)  {
				extent = w;
				if(s instanceof Container) {
					final int rest = extent - ((Container)s).getContentPane().getWidth();

					if(reversed)
						offset = rest - ((Container)s).getContentPane().getStyle().measure(s.getDirection(), 1);
					else
						offset = rest - ((Container)s).getContentPane().getStyle().measure(s.getDirection(), 3);
				} else if(f instanceof Container)	{
					extent = ((Container)f).getContentPane().getWidth();

					if(reversed)
						extent += ((Container)f).getContentPane().getStyle().measure(f.getDirection(), 1);
					else extent += ((Container)f).getContentPane().getStyle().measure(f.getDirection(), 3);
				}
			}else {
				// Vertical slides work the same way on height; the non-reversed case also
				// subtracts the footer and, unless an overlay is drawn, the first child's box
				// height.
				extent = h;
				if(s instanceof Container) {
					final int rest = extent - ((Container)s).getContentPane().getHeight() - ((Container)s).getBorder().getHeight();

					if(reversed)
						offset = rest - ((Container)s).getContentPane().getStyle().measure(false, 2);
					else
					{
						offset = rest - ((Container)s).getContentPane().getStyle().measure(false, 0);
						offset -= ((Container)s).getFooter().measure(false, 0);
						Box scrollBar;
						if(!drawOverlay && ((Container)s).getComponentCount() > 0 && (scrollBar = ((Container)s).getComponentAt(0).getBox()) != null) offset -= scrollBar.getHeight();
					}
				}else if(f instanceof Container) {
					// When only the first layer is a container, the end of the range is its
					// content and border height plus the style and footer measures.
					extent = ((Container)f).getContentPane().getHeight() + ((Container)f).getBorder().getHeight();
					if(reversed)
						extent += ((Container)f).getContentPane().getStyle().measure(false, 2);
					else
					{
						extent += ((Container)f).getContentPane().getStyle().measure(false, 0);
						extent += ((Container)f).getFooter().measure(false, 0);
						Box scrollBar;
						if(((Container)f).getComponentCount() > 0 && (scrollBar = ((Container)f).getComponentAt(0).getBox()) != null) extent += scrollBar.getHeight();
					}
				}
			}

			mask = createMask(offset, extent, duration);

			final PaintContext pc = fromBuffer.getContext();
			// Whichever layer is not a container gets pre-rendered into fromBuffer, so only the
			// container is painted live while it moves.
			if(getFirst() instanceof Container) { // prepare offscreens of from and to dispaly
				paintLayer(pc, getSecond(), 0, 0);
				if(type == REVERSE_TRANSITION && !(s instanceof Container)) {
					Container c = (Container)f;
					int childWidth = c.getContentPane().getWidth();
					int childHeight = c.getContentPane().getHeight() + c.getBorder().getHeight();
					// The container is rendered at content width by content-plus-border height so
					// that paintReverseSlide can place it without live painting.
					toBuffer = Bitmap.create(childWidth, childHeight, -1);
					final PaintContext childpc = toBuffer.getContext();
					paintContainer(childpc, c);
				}
			} else if(getSecond() instanceof Container) {
				paintLayer(pc, getFirst(), 0, 0);
				if(type == REVERSE_TRANSITION && !(f instanceof Container)) {
					Container c = (Container)s;
					final int childWidth = c.getContentPane().getWidth(); 
					final int childHeight  = c.getContentPane().getHeight() + c.getBorder().getHeight();
					toBuffer = Bitmap.create(childWidth, childHeight, -1);
					final PaintContext childpc = toBuffer.getContext();
					paintContainer(childpc, c);
				}
			} else {
				// Painting at the drawable's negative position puts its top-left corner at (0,0)
				// in the buffer.
				paintLayer(pc, f, -f.getX(), -f.getY());
				if(type == REVERSE_TRANSITION) {
					final int toW = s.getWidth();
					final int toH = s.getHeight();
					toBuffer = Bitmap.create(toW, toH, -1);
					final PaintContext childpc = toBuffer.getContext();
					paintLayer(childpc, s, -s.getX(), -s.getY());
				}
			}

			// The mask is applied only after all the buffers are ready.
			mask.apply();
		}
	}

    private Mask createMask(int from, int to, int passes) {
        if(useMask) return Mask.create(from, to, passes);
        else return Mask.createEmpty(from, to, passes);
    }
	/**
	 * Must be called every frame before process, because it is what updates progress.
	 */
	public final boolean isActive() {
		if(mask != null) {
			progress = mask.getProgress();
			if(finished) return false;
			final boolean done = mask.isDone();
			if(done && !finished) finished = true;
			return true;
		}
		return false;
	}

	/**
	 * Any failure is printed and swallowed, so a bad frame never stops the caller; the empty type
	 * matches no case and paints nothing.
	 */
	public final void process(PaintContext pc) {
		try {
			switch(type) {
			case SLIDE_TRANSITION:
				if(orientation == HORIZONTAL) paintSlide(pc, progress, 0);
				else paintSlide(pc, 0, progress);
				break;
			case REVERSE_TRANSITION:
				if(orientation == HORIZONTAL) paintReverseSlide(pc, progress, 0);
				else paintReverseSlide(pc, 0, progress);
				break;
			case FADE_TRANSITION:
				if(snapshot != null || toBuffer != null) {
					final Drawable f = getFirst();
					final int w = f.getWidth();
					final int h = f.getHeight();

					int alpha = progress;
					// For example, a fade mask reaching 256 is drawn at alpha 255.
					if(alpha > 255) alpha = 255;
					else if(alpha < 0) alpha = 0;

                    // With a toBuffer present, the second image is blended over the first at the
                    // current alpha, and full opacity is restored afterwards.
                    if(this.toBuffer != null) {
                        int x = getSecond().getX();
                        int y = getSecond().getY();

                        pc.drawBitmap(this.fromBuffer, x, y);
						pc.setAlpha(alpha);
						pc.drawBitmap(this.toBuffer, x, y);
						pc.setAlpha(255);

                    }
                    else
                    {
                        // This writes the alpha into the top byte of every snapshot pixel and
                        // keeps the RGB; for example, alpha 128 turns 0x00336699 into 0x80336699.
                        final int a = alpha << 24;
                        final int l = w * h;
                        final int[] data = snapshot.getPixels();
                        for(int i = 0; i < l; ++i) data[i] = (data[i] & 0xffffff) | a;
                        int x = getSecond().getX();
                        int y = getSecond().getY();
                        pc.drawBitmap(fromBuffer, x, y);
                        pc.drawSnapshot(snapshot, x, y);     
                    }
				}
				break;
			}
		}catch (Throwable e) {
			System.out.println("An exception occurred during transition paint this might be valid in case of a resize in the middle of a transition");
			e.printStackTrace();
		}
	}

	/**
	 * Dropping the buffers makes the next onStart allocate new ones.
	 */
	public final void clearLinks() {
		super.clearLinks();
		fromBuffer = null;
		snapshot = null;
		toBuffer = null;
	}

	/**
	 * x and y are the mask's progress. For example, moving horizontally with width 240 and
	 * progress 60, the unreversed slide draws the first layer at -60 and the second at 180, while
	 * the reversed slide draws them at 60 and -180.
	 */
	private void paintSlide(PaintContext pc, int x, int y) {
		final Drawable f = getFirst();
		if(f == null) return;
		final Drawable s = getSecond();
		final int width = f.getWidth();
		final int height = f.getHeight();
		int shiftX = 0;
		int shiftY = 0;
		if(orientation == HORIZONTAL) shiftX = width;
		else shiftY = height;

		if(reversed) {
			shiftX = -shiftX;
			shiftY = -shiftY;
		}
		else {
			x = -x;
			y = -y;
		}

		// All drawing is clipped to the first drawable's on-screen area.
		pc.setClip(f.getX() + f.getOffsetX(), f.getY() + f.getOffsetY(), f.getWidth(), f.getHeight());
		// The other layer sits still in fromBuffer at (0,0), and only the container is shifted.
		if(f instanceof Container) {
			pc.drawBitmap(fromBuffer, 0, 0);
			paintLayer(pc, f, -x, -y);
		} else if(s instanceof Container) {
			pc.drawBitmap(fromBuffer, 0, 0);
			paintLayer(pc, s, -x - shiftX, -y - shiftY);
		} else {
			// A first layer with a box is redrawn live; otherwise its image from fromBuffer
			// slides.
			if (f.getBox() != null) {
				f.drawBox(pc);
				paintLayer(pc, f, x, y);
			} else
				pc.drawBitmap(fromBuffer, x, y);
			paintLayer(pc, s, x + shiftX, y + shiftY);
		}
	}

	/**
	 * Mirrors paintSlide but draws only the pre-rendered buffers; the shift comes from the buffer
	 * size rather than the drawable's.
	 */
	private void paintReverseSlide(PaintContext pc, int x, int y) {
        if(this.toBuffer != null) {
            final Drawable f = getFirst();
            if(f == null) return;
            final Drawable s = getSecond();
            final int width = fromBuffer.getWidth();
            final int height = fromBuffer.getHeight();
            int shiftX = 0;
            int shiftY = 0;
            if(orientation == HORIZONTAL) shiftX = width;
            else shiftY = height;

            if(reversed) {
                shiftX = -shiftX;
                shiftY = -shiftY;
            }
            else {
                x = -x;
                y = -y;
            }

            pc.setClip(f.getX() + f.getOffsetX(), f.getY() + f.getOffsetY(), f.getWidth(), f.getHeight());

            if(f instanceof Container) {
                pc.drawBitmap(fromBuffer, 0, 0);
                // Subtracting the content pane's position aligns toBuffer, which was rendered from
                // the pane's origin, with where the pane sits on screen.
                int diffX = x - ((Container)f).getContentPane().getX();
                int diffY = y - ((Container)f).getContentPane().getY();
                pc.drawBitmap(toBuffer, -diffX, -diffY);
            } else if(s instanceof Container) {
                pc.drawBitmap(fromBuffer, 0, 0);
                int diffY = y - ((Container)s).getBorder().getY();
                int diffX =  x- ((Container)s).getBorder().getX();
                pc.drawBitmap(toBuffer, -diffX -shiftX, -diffY -shiftY);
            } else {
                pc.drawBitmap(fromBuffer, x, y);
                pc.drawBitmap(toBuffer, x + shiftX, y +shiftY);
            }
        }
        else{
            paintSlide(pc, x, y);
        }
	}
	
	private void paintContainer(PaintContext pc, Container e) {
		// The style's region listener is detached while painting off-screen and put back at the
		// end.
		final RegionListener listener = e.getStyle().getRegionListener();
		e.getStyle().setRegionListener(null);
        pc.translate(-e.getBorder().getX(), -e.getBorder().getY());
		
        e.getBorder().paintComponent(pc);
        pc.translate(e.getBorder().getX(), e.getBorder().getY());
		pc.setClip(0, 0, e.getWidth() ,e.getHeight());
		// The content pane is painted from its own origin, shifted down by the border height so
		// that it sits below the border.
		pc.translate(-e.getContentPane().getX(), -e.getContentPane().getY() + e.getBorder().getHeight());
        e.getContentPane().paintComponent(pc);
        // With an overlay, the first child's box is painted after the content, with the clip reset
        // to the container size.
        if(drawOverlay && e.getComponentCount() > 0) {
            final Box scrollBar;
            if((scrollBar = e.getComponentAt(0).getBox()) != null) {
                pc.setClip(0, 0, e.getWidth(), e.getHeight());
                scrollBar.paintComponent(pc);
            }
		}

		e.getStyle().setRegionListener(listener);
	}
	
	/**
	 * The caller's clip is saved here and restored after painting. A container is painted directly
	 * during fades, or when it is the second of two containers; otherwise its border and content
	 * are painted at (x, y) with the region listener detached, and the finally block restores the
	 * listener.
	 */
	private void paintLayer(PaintContext pc, Drawable f, int x, int y) {
		int clipX = pc.getClipX();
		int clipY = pc.getClipY();
		int clipW = pc.getClipWidth();
		int clipH = pc.getClipHeight();
		if(f instanceof Container) {
			if(type == FADE_TRANSITION || getFirst() instanceof Container && getSecond() instanceof Container && f == getSecond()) f.paintComponent(pc);
			else {
				final RegionListener listener = f.getStyle().getRegionListener();
				f.getStyle().setRegionListener(null);

				try {
					pc.translate(x, y);
					final Container c = (Container)f;
					pc.setClip(0, 0, f.getWidth(), f.getHeight());
					c.getBorder().paintComponent(pc);
					pc.setClip(0, 0, f.getWidth(), f.getHeight());
					c.getContentPane().paintComponent(pc);
					// The translation is undone before the overlay box is painted, so the box is
					// drawn at the untranslated origin.
					pc.translate(-x, -y);
					Box b;
					if (drawOverlay && c.getComponentCount() > 0) {
						if ((b = c.getComponentAt(0).getBox()) != null) {
							pc.setClip(0, 0, f.getWidth(), f.getHeight());
							b.paintComponent(pc);
						}
					}
					pc.setClip(clipX, clipY, clipW, clipH);
				} finally {
					f.getStyle().setRegionListener(listener);
				}
			}
		}
		else {
			pc.translate(x, y);
			f.paintComponent(pc);
			pc.translate(-x, -y);
			pc.setClip(clipX, clipY, clipW, clipH);
		}
	}

    /**
     * before = true builds the copy with the opposite direction. A fade copy takes only the
     * duration and keeps the defaults for the other fields.
     */
    public final AbstractNode withFlag(boolean before) {
        Transition result = null;
        switch(this.type) {
            case EMPTY_TRANSITION:
                result = Transition.createEmpty();
                break;
            case SLIDE_TRANSITION: {
                if (this.orientation == HORIZONTAL) {
                    Game.getInstance().resetState();
                }
                if (before) {
                    result = Transition.createTransitionWithOptions(this.orientation, !this.reversed, this.duration, this.drawOverlay);
                } else {
                    result = Transition.createTransitionWithOptions(this.orientation, this.reversed, this.duration, this.drawOverlay);
                }
                break;
            }
            case REVERSE_TRANSITION: {
                if (this.orientation == HORIZONTAL) {
                    Game.getInstance().resetState();
                }
                if (before) {
                    result = Transition.createReverseTransition(this.orientation, !this.reversed, this.duration, this.drawOverlay);
                } else {
                    result = Transition.createReverseTransition(this.orientation, this.reversed, this.duration, this.drawOverlay);
                }
                break;
            }
            case FADE_TRANSITION:
                result = new Transition(FADE_TRANSITION);
                result.duration = this.duration;
                break;
        }
        // useMask is copied for every type, so the copy builds the same kind of Mask.
        result.useMask = this.useMask;
        return result;
    }
}
