/*
 * Draws the game's full-screen states with MIDP `Graphics`. It has a one-shot redraw dispatcher
 * driven by `Game.redrawMode` and a per-screen painter driven by `Game.screenType`. It also draws
 * the soft-key labels, a framed dialog and a statistics summary page, plus shared pieces:
 * three-part option buttons, an animated selection highlight and a scroll bar. The methods keep no
 * fields of their own; they read and advance static state held elsewhere, chiefly
 * `Game.redrawMode`, `Layout.highlightFrame` and the `LevelGrid` scroll and arrow counters. Most
 * paths reset the clip to the full screen around partial clipping, so the next drawing step starts
 * from a known clip.
 */
import javax.microedition.lcdui.Graphics;

/**
 * All behaviour shown here is in static methods that take the `Graphics` to draw on; the class
 * keeps no state of its own.
 */
public final class ScreenRenderer
implements Paintable, Tickable, Scrollable
{
    /**
     * Performs the redraw selected by `Game.redrawMode`. Modes 1, 3, 0, 5, 2, 4 and 8 draw once
     * and then set the mode to -1, so the next call draws nothing. Modes 7 and 6 leave the mode
     * unchanged, so mode 7 clears the screen on every call and mode 6 keeps drawing nothing. Any
     * other value, including -1, falls through every test and draws nothing.
     */
    static void drawState(Graphics g)
    {
        // Mode 1 clears the whole screen to black once.
        if (Game.redrawMode == 1)
        {
            Screen.clip(g, 0, 0, Screen.width, Screen.height);
            g.setColor(0);
            Screen.fillRect(g, 0, 0, Screen.width, Screen.height);
            Game.redrawMode = -1;
            return;
        }
        // Mode 7 clears like mode 1 but does not reset the mode, so the screen stays black on
        // every call until other code changes `redrawMode`.
        if (Game.redrawMode == 7)
        {
            Screen.clip(g, 0, 0, Screen.width, Screen.height);
            g.setColor(0);
            Screen.fillRect(g, 0, 0, Screen.width, Screen.height);
            return;
        }
        if (Game.redrawMode == 3)
        {
            // The scene may leave a narrower clip behind, so the full-screen clip is restored
            // before the overlay, which must cover the whole screen.
            Scene.render(g);
            Screen.clip(g, 0, 0, Screen.width, Screen.height);
            Screen.drawOverlay(g, Palette.overlays[1], 0, 0, Screen.width, Screen.height);
            Game.redrawMode = -1;
            return;
        }
        // Mode 6 returns before any drawing and keeps its value.
        if (Game.redrawMode == 6) return;
        // Modes 0 and 5 draw the dialog or the summary with `overlays[1]` on top; modes 2 and 4
        // draw the same pages without the overlay.
        if (Game.redrawMode == 0)
        {
            Screen.clip(g, 0, 0, Screen.width, Screen.height);
            drawDialog(g);
            Screen.drawOverlay(g, Palette.overlays[1], 0, 0, Screen.width, Screen.height);
            Game.redrawMode = -1;
            return;
        }
        if (Game.redrawMode == 5)
        {
            Screen.clip(g, 0, 0, Screen.width, Screen.height);
            drawSummary(g);
            Screen.drawOverlay(g, Palette.overlays[1], 0, 0, Screen.width, Screen.height);
            Game.redrawMode = -1;
            return;
        }
        if (Game.redrawMode == 2)
        {
            Screen.clip(g, 0, 0, Screen.width, Screen.height);
            // Mode 2 fills black before `drawDialog`, which also starts with its own black fill.
            g.setColor(0);
            Screen.fillRect(g, 0, 0, Screen.width, Screen.height);
            drawDialog(g);
            Game.redrawMode = -1;
            return;
        }
        if (Game.redrawMode == 4)
        {
            Screen.clip(g, 0, 0, Screen.width, Screen.height);
            drawSummary(g);
            Game.redrawMode = -1;
            return;
        }
        if (Game.redrawMode == 8)
        {
            // Mode 8 renders the scene without an overlay and leaves a full-screen clip for
            // whatever draws next.
            Scene.render(g);
            Screen.clip(g, 0, 0, Screen.width, Screen.height);
            Game.redrawMode = -1;
            return;
        }
    }

    /**
     * Paints the current screen according to `Game.screenType(Game.screen)`. Types 7 (menu), 4
     * (detail) and 9 (level grid) are drawn and return true. Type 0 paints the loading screen but
     * breaks out of the switch, so it still reaches the final `return false`. Any other type draws
     * nothing and returns false.
     */
    static boolean paintScreen(Graphics g)
    {
        switch (Game.screenType(Game.screen))
        {
            case 0:
                LoadingScreen.paint(g, 100, true, -1);
                break;
            case 7:
                drawDialog(g);
                Screen.clip(g, 0, 0, Screen.width, Screen.height);
                Screen.clip(g, 0, 0, Screen.width, Screen.height);

                // `y` is the centre line of the first menu bar: half of the space left over by
                // `Layout.menuHeight`, plus half the bar image height. Example: screen height 320,
                // `menuHeight` 200, bar height 30 gives 120 / 2 + 15 = 75.
                int y = (Screen.height - Layout.menuHeight) / 2 + Screen.imageHeight(241) / 2;
                // The same option type is used for the item count, the text lookup and
                // `prepareMenuItem`, so an extended menu switches all three together.
                int optionType = Game.extendedMenu ? 5 : 3;
                int optionCount = Game.menuItemCount(optionType);

                for (int k = 0; k < optionCount; ++k)
                {
                    // The highlight width `s` is five pixels narrower than the bar width `w`, so
                    // the highlight fits inside the bar behind the text.
                    int s = Fonts.textWidth(Texts.strings[Game.menuItemText(optionType, k)], 18) - 5;
                    int w = Fonts.textWidth(Texts.strings[Game.menuItemText(optionType, k)], 18);

                    // Rounding both widths up to even numbers makes `w / 2` and `s / 2` exact, so
                    // the end caps sit symmetrically about `centerX`. Example: `w` 57 becomes 58,
                    // and the caps go at `centerX` ± 29.
                    if (s % 2 != 0) s += 1;
                    if (w % 2 != 0) w += 1;

                    if (!Screen.isUpright())
                    {
                        Screen.isRotatedCw();
                    }

                    // The bar is tiled across `w`, centred on `centerX`. The left cap is drawn at
                    // the bar's left end with anchor 10 and the right cap at its right end with
                    // anchor 6.
                    Screen.tileImage(g, 241, Screen.centerX, y, w, 3, true);
                    Screen.drawImage(g, 376, Screen.centerX - w / 2, y, 10);
                    Screen.drawImage(g, 111, Screen.centerX + w / 2, y, 6);

                    // All three orientation branches draw the same highlight. Only the selected
                    // item gets it, and the pieces are picked by `Layout.highlightFrame` (0 to 3),
                    // two pixels below the bar centre.
                    if (Screen.isUpright())
                    {
                        if (Game.selectedItem[Game.screen] == k)
                        {
                            if (Layout.highlightFrame == 0)
                            {
                                Screen.tileImage(g, 253, Screen.centerX, y + 2, s, 3, true);
                                Screen.drawImage(g, 125, Screen.centerX - s / 2, y + 2, 10);
                                Screen.drawImage(g, 126, Screen.centerX + s / 2, y + 2, 6);
                            }
                            else if (Layout.highlightFrame == 1)
                            {
                                Screen.tileImage(g, 252, Screen.centerX, y + 2, s, 3, true);
                                Screen.drawImage(g, 123, Screen.centerX - s / 2, y + 2, 10);
                                Screen.drawImage(g, 124, Screen.centerX + s / 2, y + 2, 6);
                            }
                            else if (Layout.highlightFrame == 2)
                            {
                                Screen.tileImage(g, 251, Screen.centerX, y + 2, s, 3, true);
                                Screen.drawImage(g, 120, Screen.centerX - s / 2, y + 2, 10);
                                Screen.drawImage(g, 121, Screen.centerX + s / 2, y + 2, 6);
                            }
                            else if (Layout.highlightFrame == 3)
                            {
                                Screen.tileImage(g, 250, Screen.centerX, y + 2, s, 3, true);
                                Screen.drawImage(g, 117, Screen.centerX - s / 2, y + 2, 10);
                                Screen.drawImage(g, 118, Screen.centerX + s / 2, y + 2, 6);
                            }

                            // The frame is advanced after drawing, so each paint shows the frame
                            // computed on the previous one. `Game.tick / 3` changes only once
                            // every three ticks, which paces the animation.
                            Layout.highlightFrame = Game.animFrame(4, Game.tick / 3);
                        }
                    }
                    else if (Screen.isRotatedCw())
                    {
                        if (Game.selectedItem[Game.screen] == k)
                        {
                            if (Layout.highlightFrame == 0)
                            {
                                Screen.tileImage(g, 253, Screen.centerX, y + 2, s, 3, true);
                                Screen.drawImage(g, 125, Screen.centerX - s / 2, y + 2, 10);
                                Screen.drawImage(g, 126, Screen.centerX + s / 2, y + 2, 6);
                            }
                            else if (Layout.highlightFrame == 1)
                            {
                                Screen.tileImage(g, 252, Screen.centerX, y + 2, s, 3, true);
                                Screen.drawImage(g, 123, Screen.centerX - s / 2, y + 2, 10);
                                Screen.drawImage(g, 124, Screen.centerX + s / 2, y + 2, 6);
                            }
                            else if (Layout.highlightFrame == 2)
                            {
                                Screen.tileImage(g, 251, Screen.centerX, y + 2, s, 3, true);
                                Screen.drawImage(g, 120, Screen.centerX - s / 2, y + 2, 10);
                                Screen.drawImage(g, 121, Screen.centerX + s / 2, y + 2, 6);
                            }
                            else if (Layout.highlightFrame == 3)
                            {
                                Screen.tileImage(g, 250, Screen.centerX, y + 2, s, 3, true);
                                Screen.drawImage(g, 117, Screen.centerX - s / 2, y + 2, 10);
                                Screen.drawImage(g, 118, Screen.centerX + s / 2, y + 2, 6);
                            }

                            Layout.highlightFrame = Game.animFrame(4, Game.tick / 3);
                        }
                    }
                    else
                    {
                        if (Game.selectedItem[Game.screen] == k)
                        {
                            if (Layout.highlightFrame == 0)
                            {
                                Screen.tileImage(g, 253, Screen.centerX, y + 2, s, 3, true);
                                Screen.drawImage(g, 125, Screen.centerX - s / 2, y + 2, 10);
                                Screen.drawImage(g, 126, Screen.centerX + s / 2, y + 2, 6);
                            }
                            else if (Layout.highlightFrame == 1)
                            {
                                Screen.tileImage(g, 252, Screen.centerX, y + 2, s, 3, true);
                                Screen.drawImage(g, 123, Screen.centerX - s / 2, y + 2, 10);
                                Screen.drawImage(g, 124, Screen.centerX + s / 2, y + 2, 6);
                            }
                            else if (Layout.highlightFrame == 2)
                            {
                                Screen.tileImage(g, 251, Screen.centerX, y + 2, s, 3, true);
                                Screen.drawImage(g, 120, Screen.centerX - s / 2, y + 2, 10);
                                Screen.drawImage(g, 121, Screen.centerX + s / 2, y + 2, 6);
                            }
                            else if (Layout.highlightFrame == 3)
                            {
                                Screen.tileImage(g, 250, Screen.centerX, y + 2, s, 3, true);
                                Screen.drawImage(g, 117, Screen.centerX - s / 2, y + 2, 10);
                                Screen.drawImage(g, 118, Screen.centerX + s / 2, y + 2, 6);
                            }

                            Layout.highlightFrame = Game.animFrame(4, Game.tick / 3);
                        }
                    }

                    // The label is drawn after the bar and the highlight so it lies on top of
                    // them.
                    int textId = Game.menuItemText(optionType, k);
                    int x = Screen.width / 2;
                    // Raising the text by half a line height centres it vertically on the bar's
                    // centre line `y`.
                    int textY = y - Fonts.lineHeight(18) / 2;

                    Game.prepareMenuItem(optionType, k);

                    MenuLabel.draw(g, textId, x, textY, 18, 2);
                    // Each item steps down by one bar height plus `Layout.menuSpacing`. Example:
                    // bar height 30 and spacing 10 put the bars at 75, 115, 155.
                    y += Screen.imageHeight(241) + Layout.menuSpacing;
                }

                Screen.clip(g, 0, 0, Screen.width, Screen.height);

                // Only large screens get image 343 at the bottom centre and the animated strip
                // above it.
                if (Screen.isLargeScreen())
                {
                    Screen.drawImage(g, 343, Screen.centerX, Screen.height, 33);
                    // The anchor point (`centerX` + 2, `height` − 50) is mapped through the
                    // current rotation into device coordinates, and the frame is centred on the
                    // mapped point.
                    int mx = Screen.centerX + 2;
                    int my = Screen.height - 50;
                    int asx = Screen.rotateX(mx, my, Screen.rotation());
                    int asy = Screen.rotateY(mx, my, Screen.rotation());
                    int len = Game.tick;
                    short frameImage = (short) ""
                            .charAt(40);
                    int frameW = Animations.frameWidth(40);
                    int frameH = Animations.frameHeight(40);
                    // The strip holds the frames side by side, so the current frame starts `index
                    // × frameW` pixels in. Example: frame 3 of width 20 gives 60, so the strip is
                    // drawn 60 pixels to the left and only frame 3 falls inside the clip.
                    int frameOffset = Animations.frameIndex(40, len) * frameW;
                    int left = asx - frameW / 2;
                    int top = asy - frameH / 2;

                    // The clip shows a single frame of the animation strip
                    if (Screen.isUpright())
                    {
                        g.setClip(left, top, frameW, frameH);
                        Images.draw(g, frameImage, left - frameOffset, top, 20);
                    }
                    else if (Screen.isRotatedCw())
                    {
                        // On rotated screens the clip swaps width and height because the frame
                        // lies on its side. The frame offset then moves the strip along y:
                        // forwards for clockwise, backwards for counter-clockwise.
                        g.setClip(asx - frameH / 2, asy - frameW / 2, frameH, frameW);
                        Screen.drawImageRotated(g, frameImage, asx - frameH / 2, asy + frameW / 2 + frameOffset, 20, false);
                    }
                    else if (Screen.isRotatedCcw())
                    {
                        g.setClip(asx - frameH / 2, asy - frameW / 2, frameH, frameW);
                        Screen.drawImageRotated(g, frameImage, asx + frameH / 2, asy - frameW / 2 - frameOffset, 20, false);
                    }

                    // Restores the full-screen clip narrowed by the frame window, so the back
                    // button is not cut off.
                    Screen.clip(g, 0, 0, Screen.width, Screen.height);
                }

                // The back button is drawn last so it sits over the menu.
                drawBackButton(g);
                return true;
            case 4:
                // The detail screen sets its clip directly to the canvas size held in `Images`,
                // rather than going through `Screen.clip`.
                g.setClip(0, 0, Images.canvasWidth, Images.canvasHeight);
                DetailScreen.paintItem(g, Game.screen);
                return true;
            case 9:
                // The summary page is drawn first as the background behind the level grid.
                drawSummary(g);
                Screen.clip(g, 0, 0, Screen.width, Screen.height);
                // Saves the full-screen clip so it can be restored once the grid, which is clipped
                // to the `LevelGrid` viewport, is finished.
                int clipX = g.getClipX();
                int clipY = g.getClipY();
                int clipW = g.getClipWidth();
                int clipH = g.getClipHeight();
                Screen.clip(g, LevelGrid.clipX, LevelGrid.clipY, LevelGrid.clipWidth,
                        LevelGrid.clipHeight);
                // `text_sprite` is the touch-area id of the first visible cell: 39 on screen 8,
                // otherwise 50. It rises by one for each drawn cell, so visible cells get
                // consecutive ids.
                short text_sprite = (short) (Game.screen == 8 ? 39 : 50);
                // The touch box is wider than the cell by two widths of image 56, the unselected
                // button's left cap.
                int selectedboxW = LevelGrid.cellWidth + (Images.width(56) << 1);
                int selectedboxH = LevelGrid.cellHeight;
                int tempx = LevelGrid.originX;
                int tempy = LevelGrid.originY;

                // Only the visible window is drawn, from `firstRow` up to but not past `rows`, and
                // likewise for columns. Example: 5 rows, `firstRow` 3, `visibleRows` 3 gives rows
                // 3 and 4 only.
                for (int i = LevelGrid.firstRow; i < Math.min(LevelGrid.visibleRows + LevelGrid.firstRow, LevelGrid.rows); ++i)
                {
                    for (int j = LevelGrid.firstColumn; j < Math.min(LevelGrid.visibleColumns + LevelGrid.firstColumn, LevelGrid.columns); ++j)
                    {
                        // On screens other than 8, 9 and 10 every cell is skipped, including the
                        // `text_sprite` and `tempx` advances, so the grid draws no cells.
                        if (Game.screen != 8 && Game.screen != 9 && Game.screen != 10) continue;
                        // The selected cell gets the animated button and becomes the pointer's
                        // focused id. Every other cell uses fixed button images.
                        if (i == LevelGrid.selectedRow && j == LevelGrid.selectedColumn)
                        {
                            if (Layout.highlightFrame == 0)
                                drawOptionButton(g, tempx, tempy, LevelGrid.cellWidth, 532, 59, 2);
                            else if (Layout.highlightFrame == 1)
                                drawOptionButton(g, tempx, tempy, LevelGrid.cellWidth, 531, 58, 678);
                            else if (Layout.highlightFrame == 2)
                                drawOptionButton(g, tempx, tempy, LevelGrid.cellWidth, 530, 57, 676);
                            else if (Layout.highlightFrame == 3)
                                drawOptionButton(g, tempx, tempy, LevelGrid.cellWidth, 529, 55, 674);

                            // `tick / 5` runs this highlight slower than the menu highlight, which
                            // uses `tick / 3`.
                            Layout.highlightFrame = Game.animFrame(4, Game.tick / 5);
                            Pointer.focusedId = text_sprite;
                        } else
                        {
                            drawOptionButton(g, tempx, tempy, LevelGrid.cellWidth, 56, 6, 534);
                        }

                        // Register a touch area for the cell if it has none yet
                        if (TouchMap.areaIndex[text_sprite] == -1)
                        {
                            // The touch rectangle is in transformed screen coordinates: the cell
                            // centre is transformed, then half the box size is subtracted. `add`
                            // receives left, top, right and bottom.
                            int start_pt_x = (short) Screen.transformX(tempx, tempy) - selectedboxW / 2;
                            int start_pt_y = (short) Screen.transformY(tempx, tempy) - selectedboxH / 2;
                            TouchAreas.add(text_sprite, start_pt_x, start_pt_y, (short) (start_pt_x + selectedboxW), (short) (start_pt_y + selectedboxH));
                        }

                        // Cells are numbered from 1 in row-major order. Example: 4 columns, row 2,
                        // column 1 gives 1 + 1 + 2 × 4 = 10.
                        int number = j + 1 + i * LevelGrid.columns;
                        // The number is raised by half a line height plus 3 pixels, so it sits
                        // slightly above the cell centre.
                        Texts.drawValue(g, number, tempx, tempy - Fonts.lineHeight(24) / 2 - 3, 24, 2, false);

                        // Image 586 covers every cell in rows at or beyond `unlockedLevels / 10`
                        // (integer division). Example: 25 unlocked levels marks rows 2 and later.
                        if (i >= Progress.unlockedLevels / 10)
                            Screen.drawImage(g, 586, tempx, tempy, 3);

                        ++text_sprite;
                        // Cells are spaced `cellWidth + 25` apart across and `cellHeight + 20`
                        // apart down. `tempx` is reset to `originX` at the start of each row.
                        tempx += LevelGrid.cellWidth + 25;
                    }

                    tempy += LevelGrid.cellHeight + 20;
                    tempx = LevelGrid.originX;
                }

                // `arrowOffset` pulls each scroll arrow inwards from its viewport edge, and it
                // changes over time to animate the arrows.
                int upb_x_ofst = LevelGrid.arrowOffset;

                // An arrow is drawn at the middle of an edge only when the grid can scroll that
                // way.
                if (LevelGrid.canScrollUp)
                    Screen.drawImage(g, 463, LevelGrid.centerX, LevelGrid.centerY - LevelGrid.clipHeight / 2 + upb_x_ofst, 17);

                if (LevelGrid.canScrollDown)
                    Screen.drawImage(g, 605, LevelGrid.centerX, LevelGrid.centerY + LevelGrid.clipHeight / 2 - upb_x_ofst, 33);

                if (LevelGrid.canScrollLeft)
                    Screen.drawImage(g, 254, LevelGrid.centerX - LevelGrid.clipWidth / 2 + upb_x_ofst, LevelGrid.centerY, 6);

                if (LevelGrid.canScrollRight)
                    Screen.drawImage(g, 255, LevelGrid.centerX + LevelGrid.clipWidth / 2 - upb_x_ofst, LevelGrid.centerY, 10);

                // Bounce the scroll arrows between 0 and 4 every other frame
                if (LevelGrid.arrowTick % 2 == 0)
                {
                    // Example: starting at offset 0 with step 1, the offset runs 1, 2, 3, 4, then
                    // the step flips and it runs 3, 2, 1, 0 before flipping again.
                    LevelGrid.arrowOffset += LevelGrid.arrowStep;

                    if (LevelGrid.arrowOffset >= 4 || LevelGrid.arrowOffset <= 0)
                        LevelGrid.arrowStep = -LevelGrid.arrowStep;
                }

                // The tick advances on every paint, so the offset changes only on paints where the
                // tick is even.
                LevelGrid.arrowTick++;
                // Restores the clip saved before the grid so the title is not cut to the viewport.
                Screen.clip(g, clipX, clipY, clipW, clipH);
                int topx = Screen.centerX;
                // The title is centred half a bottom-edge image height below the bottom of the
                // content band. Example: height 320 and `contentHeight` 240 give 280 plus half the
                // image height.
                int topy = Screen.height - (Screen.height - Layout.contentHeight) / 2 + Screen.imageHeight(225) / 2;
                int cur_font = 0;
                Screen.imageHeight(225);
                Texts.draw(g, Progress.categoryTitle(Layout.categoryOf(LevelGrid.selected)), topx, topy, cur_font, 2);
                return true;
        }

        // Returned for the loading screen and for every screen type not drawn here.
        return false;
    }

    /**
     * Draws up to two soft-key label images. Nothing is drawn when `Scene.dirty` is false or a
     * popup is shown. Each slot in `SoftKeys.labels` that holds -1 is skipped. For the others, the
     * orientation bits 1, 2 and 4 and a per-label table choose between a left-edge and a
     * right-edge position.
     */
    static void drawLabels(Graphics g)
    {
        if (!Scene.dirty || Popup.shown) return;
        // Clips to the soft-key rectangle so labels can only paint inside it.
        g.setClip(Layout.softKeyX, Layout.softKeyY, Layout.softKeyWidth, Layout.softKeyHeight);

        for (int i = 0; i < 2; ++i)
        {
            int index = SoftKeys.labels[i];

            if (index == -1) continue;

            char image = "".charAt(index);
            int x = 0;
            // By default the image is centred half its height above the bottom edge, so its bottom
            // lines up with the screen's bottom. `x` stays 0 if neither branch applies.
            int y = Screen.height - Images.height(image) / 2;

            if ((Screen.orientation & 1) != 0 && "\001\001\001\001".charAt(index) == 0 || (Screen.orientation & 2) != 0 && "\001\001\001\001".charAt(index) == 0 || (Screen.orientation & 4) != 0 && "\0\0\0\0".charAt(index) == 0)
            {
                // First branch: bits 1 and 2 put the image against the left edge (bit 2 also moves
                // it to the top); bit 4 puts it against the right edge.
                if ((Screen.orientation & 1) != 0)
                    x = Images.width(image) / 2;
                else if ((Screen.orientation & 2) != 0)
                {
                    x = Images.width(image) / 2;
                    y = Images.height(image) / 2;
                }
                else if ((Screen.orientation & 4) != 0)
                    x = Screen.width - Images.width(image) / 2;
            }
            else if ((Screen.orientation & 1) != 0 && "\001\001\001\001".charAt(index) == 1 || (Screen.orientation & 2) != 0 && "\001\001\001\001".charAt(index) == 1 || (Screen.orientation & 4) != 0 && "\0\0\0\0".charAt(index) == 1)
            {
                // Second branch: bits 1 and 4 use the right edge and bit 2 the left. Under bit 4,
                // `y` is measured from the image's width, which suits an image lying on its side.
                if ((Screen.orientation & 1) != 0) x = Screen.width - Images.width(image) / 2;
                else if ((Screen.orientation & 2) != 0)
                    x = Images.width(image) / 2;
                else if ((Screen.orientation & 4) != 0)
                {
                    x = Screen.width - Images.width(image) / 2;
                    Images.height(image);
                    y = Screen.height - Images.width(image) / 2;
                }
            }

            // Positions are worked out for both slots, but images are drawn only while
            // `SoftKeys.visible` is set.
            if (SoftKeys.visible)
            {

                Screen.drawImage(g, "".charAt(index), x, y, 3);
            }
        }
    }

    /**
     * Draws the framed dialog page. It fills black, tiles strips along the bottom and top, places
     * two side images, then builds a centred box of `Layout.dialogWidth` by `Layout.dialogHeight`.
     * The box has a backdrop, a tiled fill, corner pieces 389/390/391/392, edge tiles 224 and 225
     * across and 33 and 34 down. The back button and image 620 come last.
     */
    private static void drawDialog(Graphics g)
    {
        Screen.clip(g, 0, 0, Screen.width, Screen.height);
        g.setColor(0);
        Screen.fillRect(g, 0, 0, Screen.width, Screen.height);
        int y = Screen.height;
        int h = Screen.imageHeight(155);
        // `w` holds 36, which is passed as the sixth argument for the bottom strip and the left
        // image. The right image gets 36 + 4.
        int w = 36;

        // Small screens push the bottom strip 25 pixels below the edge and raise the top strip to
        // -55.
        if (!Screen.isLargeScreen())
        {
            y += 25;
        }

        Screen.tileImage(g, 155, 0, y, Screen.width, w, true);

        if (Screen.isLargeScreen())
            Screen.tileImage(g, 431, 0, 0, Screen.width, 20, true);
        else
            Screen.tileImage(g, 431, 0, -55, Screen.width, 20, true);

        if (Screen.isLargeScreen())
        {
            Screen.drawImage(g, 412, -13, y - h, w);
            Screen.drawImage(g, 51, Screen.width + 34, y - h, 36 + 4);
        }
        else
        {
            Screen.isRotatedCw();
            Screen.drawImage(g, 412, 0, y - h, w);
            Screen.drawImage(g, 51, Screen.width, y - h, 36 + 4);
        }

        if (Screen.isLargeScreen())
        {
            Screen.drawImage(g, 310, "".charAt(0), "".charAt(1), 20);
            Screen.drawImage(g, 311, "".charAt(2), "".charAt(3), 20);
        }
        else
        {
            Screen.drawImage(g, 310, "".charAt(0), "".charAt(1), 20);
            Screen.drawImage(g, 311, "".charAt(2), "".charAt(3), 20);
        }

        // Centres the box. Example: screen width 240 and dialog width 200 give `x` = 20.
        int x = (Screen.width - Layout.dialogWidth) / 2;
        y = (Screen.height - Layout.dialogHeight) / 2;
        // The backdrop is inset by 15 and 10 and shrunk by 25, so it lies inside the frame.
        Screen.drawBackdrop(g, x + 15, y + 10, Layout.dialogWidth - 25, Layout.dialogHeight - 25);
        Screen.tileImageArea(g, 71, x, y, Layout.dialogWidth, Layout.dialogHeight, 20);
        Screen.tileImage(g, 80, x, y, Layout.dialogHeight, 20, false);
        Screen.clip(g, 0, 0, Screen.width, Screen.height);
        Screen.drawImage(g, 389, x, y, 20);
        // The top edge is tiled only between the two top corners. The clip is set to that span and
        // the height of image 224, so the tiling cannot spill over the corners.
        int middle_x_ofst = x + Screen.imageWidth(389);
        Screen.clip(g, middle_x_ofst, y, Layout.dialogWidth - Screen.imageWidth(389) - Screen.imageWidth(390), Screen.imageHeight(224));
        Screen.tileImage(g, 224, middle_x_ofst, y, Layout.dialogWidth - Screen.imageWidth(389) - Screen.imageWidth(390), 20, true);
        Screen.clip(g, 0, 0, Screen.width, Screen.height);
        // Placed at the end of the tiled span, which works out to `x + dialogWidth −` width of
        // 390, so the corner's right edge meets the box's right edge.
        Screen.drawImage(g, 390, middle_x_ofst + Layout.dialogWidth - Screen.imageWidth(389) - Screen.imageWidth(390), y, 20);
        x = (Screen.width - Layout.dialogWidth) / 2;
        // Below the top-left corner, the sides are tiled down for the dialog height minus the top
        // and bottom corner heights.
        y += Screen.imageHeight(389);
        Screen.tileImage(g, 33, x, y, Layout.dialogHeight - Screen.imageHeight(389) - Screen.imageHeight(391), 20, false);

        if (!Screen.isUpright())
        {
            Screen.isRotatedCw();
        }

        // The right side is drawn at `Screen.width − x`, the mirror of the left side's `x`.
        Screen.tileImage(g, 34, Screen.width - x, y, Layout.dialogHeight - Screen.imageHeight(389) - Screen.imageHeight(391), 24, false);
        // Moves `y` to the top of the bottom corners, which are built the same way as the top
        // ones.
        y += Layout.dialogHeight - Screen.imageHeight(389) - Screen.imageHeight(391);
        Screen.drawImage(g, 391, x, y, 20);
        middle_x_ofst = x + Screen.imageWidth(391);
        Screen.clip(g, middle_x_ofst, y, Layout.dialogWidth - Screen.imageWidth(389) - Screen.imageWidth(390), Screen.imageHeight(224));
        Screen.tileImage(g, 225, middle_x_ofst, y, Layout.dialogWidth - Screen.imageWidth(391) - Screen.imageWidth(392), 20, true);
        Screen.clip(g, 0, 0, Screen.width, Screen.height);
        Screen.drawImage(g, 392, middle_x_ofst + Layout.dialogWidth - Screen.imageWidth(391) - Screen.imageWidth(392), y, 20);
        drawBackButton(g);

        // Image 620 is placed at the bottom-right corner point of the screen, after the back
        // button.
        Screen.drawImage(g, 620, Screen.width, Screen.height, 40);
    }

    /**
     * Draws image 61 at the bottom-left. It is shifted 30 pixels left on large screens and 10
     * pixels down otherwise.
     */
    private static void drawBackButton(Graphics g)
    {
        if (Screen.isLargeScreen())
            Screen.drawImage(g, 61, -30, Screen.height, 36);
        else
            Screen.drawImage(g, 61, 0, Screen.height + 10, 36);
    }

    /**
     * Draws the statistics page for the category of the selected level. It lays down two gradient
     * bands, a titled separator, the content backdrop, the background image and an overlay. Then
     * comes a two-column table from `Stats.entries`, and last the bottom strip, the edge tiles,
     * icon 184 and image 620.
     */
    private static void drawSummary(Graphics g)
    {
        Screen.clip(g, 0, 0, Screen.width, Screen.height);
        // The top half is filled as two quarter-height bands. The second band starts with the
        // first band's ending colour, so they join without a step.
        Screen.fillGradient(g, 0, 0, Screen.width, Screen.height / 4, 137, 28, 176, 217, 80, 109, true);
        Screen.fillGradient(g, 0, Screen.height / 4, Screen.width, Screen.height / 4, 217, 80, 109, 252, 135, 60, true);
        Screen.drawImage(g, 577, 0, 0, 20);
        Screen.drawImage(g, 416, Screen.width, 0, 24);
        int separator_text_w = Fonts.textWidth(Texts.strings[33], 18);
        int separator_text_x_pos = Screen.centerX;
        // The separator sits a quarter of the top margin down, raised by a quarter of the edge
        // image height. Example: height 320 and `contentHeight` 240 give 20 minus a quarter of the
        // image height.
        int separator_text_y_pos = (Screen.height - Layout.contentHeight) / 4 - Screen.imageHeight(224) / 4;
        int yi = separator_text_y_pos;

        // Built like a menu bar, but its width is the full text width with no even rounding.
        Screen.tileImage(g, 241, separator_text_x_pos, yi, separator_text_w, 3, true);
        Screen.drawImage(g, 376, separator_text_x_pos - separator_text_w / 2, yi, 10);
        Screen.drawImage(g, 111, separator_text_x_pos + separator_text_w / 2, yi, 6);
        Texts.draw(g, 33, separator_text_x_pos, yi - Fonts.lineHeight(18) / 2, 18, 2);
        Screen.drawBackdrop(g, 0, (Screen.height - Layout.contentHeight) / 2, Screen.width, Layout.contentHeight);
        // The background image and `overlays[3]` are drawn after the backdrop, and the stat text
        // comes after them so it stays readable.
        Images.draw(g, Backgrounds.summary, 0, 0, 20);
        Screen.drawOverlay(g, Palette.overlays[3], 0, 0, Screen.width, Screen.height);
        Screen.clip(g, 0, 0, Screen.width, Screen.height);
        int interline_sp = Fonts.lineHeight(24);
        int i = Layout.categoryOf(LevelGrid.selected);

        // The column headers appear only when the first row's first value is positive. If they are
        // skipped, `yi` still holds the separator's y, and the rows start below that.
        if (Stats.entries[i][0][0] > 0)
        {
            yi = Screen.isLargeScreen() ? 80 : 50;
            Texts.draw(g, 41, Screen.width / 4, yi, 24, 2);
            Texts.draw(g, 42, Screen.width / 4 * 3, yi, 24, 2);
        }

        // Rows whose first value is not positive are skipped and take no space. `yi` moves down
        // before each row is drawn, so the first row sits one line below the headers.
        for (int j = 0; j < 3; ++j)
        {
            if (Stats.entries[i][j][0] > 0)
            {
                yi += interline_sp;
                Texts.drawValue(g, Stats.entries[i][j][0], Screen.width / 4, yi, 0, 2, true);
                Texts.drawValue(g, Stats.entries[i][j][1], Screen.width / 4 * 3, yi, 0, 2, true);
            }
        }

        int menu_text_w = Screen.width;
        int menu_text_x_pos = 0;
        // Strip 114 is tiled upwards from the screen bottom and clipped to begin above the bottom
        // edge tile, so only the part below that line shows.
        int menu_text_y_pos = Screen.height - (Screen.height - Layout.contentHeight) / 2 - 3 * Screen.imageHeight(225) / 4 - Screen.imageHeight(225);
        Screen.clip(g, menu_text_x_pos, menu_text_y_pos, menu_text_w, Screen.height);
        Screen.tileImage(g, 114, menu_text_x_pos, Screen.height, menu_text_w, 36, true);
        Screen.clip(g, 0, 0, Screen.width, Screen.height);
        yi = (Screen.height - Layout.contentHeight) / 2 - Screen.imageHeight(224) / 2;
        Screen.tileImage(g, 224, 0, yi, Screen.width, 20, true);
        Screen.tileImage(g, 225, 0, Screen.height - (Screen.height - Layout.contentHeight) / 2 - 3 * Screen.imageHeight(225) / 4, Screen.width, 20, true);

        // Icon 184 sits 35 pixels further left in portrait than in landscape.
        if (Screen.width < Screen.height)
            Screen.drawImage(g, 184, -35, Screen.height, 36);
        else
            Screen.drawImage(g, 184, 0, Screen.height, 36);

        Screen.clip(g, 0, 0, Screen.width, Screen.height);

        Screen.drawImage(g, 620, Screen.width, Screen.height, 40);
    }

    /**
     * Draws a three-part button centred on (`x`, `y`): the middle is tiled across `w`, with caps
     * at `x − w / 2` and `x + w / 2`. Unlike the menu bars, `w` is not rounded to even. Example:
     * `w` 41 puts the caps at ±20, one pixel inside the tiled span on each side.
     */
    static void drawOptionButton(Graphics g, int x, int y, int w, int left_img, int center_img, int right_img)
    {
        if (!Screen.isUpright())
        {
            Screen.isRotatedCcw();
        }

        Screen.tileImage(g, center_img, x, y, w, 3, true);
        Screen.drawImage(g, left_img, x - w / 2, y, 10);
        Screen.drawImage(g, right_img, x + w / 2, y, 6);
    }

    /**
     * Draws the animated highlight behind a text label. Its width is the label's text width in
     * `font`, minus 5, rounded up to even, and it is drawn one pixel below `y`. The three
     * orientation branches are identical. `Layout.highlightFrame` is advanced after drawing at the
     * `tick / 5` pace, so it shares its frame counter with the menu and grid highlights.
     */
    static void drawSelectionIcon(Graphics g, int x, int y, int label, int font)
    {
        Screen.clip(g, 0, 0, Screen.width, Screen.height);
        int image_width = Fonts.textWidth(Texts.strings[label], font);
        int cur_img = 0;
        int adj_offset = 5;
        image_width -= adj_offset;

        if (image_width % 2 != 0)
        {
            image_width += 1;
        }

        // Half the even width gives the exact cap offset. Example: text width 50 becomes 45,
        // rounds to 46, and the caps go at `x` ± 23.
        int right_img_x_ofst = image_width / 2;

        if (Screen.isUpright())
        {
            if (Layout.highlightFrame == 0)
            {
                cur_img = 661;
                Screen.tileImage(g, cur_img, x, y + 1, image_width, 3, true);
                Screen.drawImage(g, 400, x - right_img_x_ofst, y + 1, 10);
                Screen.drawImage(g, 401, x + right_img_x_ofst, y + 1, 6);
            }
            else if (Layout.highlightFrame == 1)
            {
                cur_img = 657;
                Screen.tileImage(g, cur_img, x, y + 1, image_width, 3, true);
                Screen.drawImage(g, 398, x - right_img_x_ofst, y + 1, 10);
                Screen.drawImage(g, 399, x + right_img_x_ofst, y + 1, 6);
            }
            else if (Layout.highlightFrame == 2)
            {
                cur_img = 654;
                Screen.tileImage(g, cur_img, x, y + 1, image_width, 3, true);
                Screen.drawImage(g, 396, x - right_img_x_ofst, y + 1, 10);
                Screen.drawImage(g, 397, x + right_img_x_ofst, y + 1, 6);
            }
            else if (Layout.highlightFrame == 3)
            {
                cur_img = 653;
                Screen.tileImage(g, cur_img, x, y + 1, image_width, 3, true);
                Screen.drawImage(g, 393, x - right_img_x_ofst, y + 1, 10);
                Screen.drawImage(g, 394, x + right_img_x_ofst, y + 1, 6);
            }
        }
        else if (Screen.isRotatedCw())
        {
            if (Layout.highlightFrame == 0)
            {
                cur_img = 661;
                Screen.tileImage(g, cur_img, x, y + 1, image_width, 3, true);
                Screen.drawImage(g, 400, x - right_img_x_ofst, y + 1, 10);
                Screen.drawImage(g, 401, x + right_img_x_ofst, y + 1, 6);
            }
            else if (Layout.highlightFrame == 1)
            {
                cur_img = 657;
                Screen.tileImage(g, cur_img, x, y + 1, image_width, 3, true);
                Screen.drawImage(g, 398, x - right_img_x_ofst, y + 1, 10);
                Screen.drawImage(g, 399, x + right_img_x_ofst, y + 1, 6);
            }
            else if (Layout.highlightFrame == 2)
            {
                cur_img = 654;
                Screen.tileImage(g, cur_img, x, y + 1, image_width, 3, true);
                Screen.drawImage(g, 396, x - right_img_x_ofst, y + 1, 10);
                Screen.drawImage(g, 397, x + right_img_x_ofst, y + 1, 6);
            }
            else if (Layout.highlightFrame == 3)
            {
                cur_img = 653;
                Screen.tileImage(g, cur_img, x, y + 1, image_width, 3, true);
                Screen.drawImage(g, 393, x - right_img_x_ofst, y + 1, 10);
                Screen.drawImage(g, 394, x + right_img_x_ofst, y + 1, 6);
            }
        }
        else
        {
            if (Layout.highlightFrame == 0)
            {
                cur_img = 661;
                Screen.tileImage(g, cur_img, x, y + 1, image_width, 3, true);
                Screen.drawImage(g, 400, x - right_img_x_ofst, y + 1, 10);
                Screen.drawImage(g, 401, x + right_img_x_ofst, y + 1, 6);
            }
            else if (Layout.highlightFrame == 1)
            {
                cur_img = 657;
                Screen.tileImage(g, cur_img, x, y + 1, image_width, 3, true);
                Screen.drawImage(g, 398, x - right_img_x_ofst, y + 1, 10);
                Screen.drawImage(g, 399, x + right_img_x_ofst, y + 1, 6);
            }
            else if (Layout.highlightFrame == 2)
            {
                cur_img = 654;
                Screen.tileImage(g, cur_img, x, y + 1, image_width, 3, true);
                Screen.drawImage(g, 396, x - right_img_x_ofst, y + 1, 10);
                Screen.drawImage(g, 397, x + right_img_x_ofst, y + 1, 6);
            }
            else if (Layout.highlightFrame == 3)
            {
                cur_img = 653;
                Screen.tileImage(g, cur_img, x, y + 1, image_width, 3, true);
                Screen.drawImage(g, 393, x - right_img_x_ofst, y + 1, 10);
                Screen.drawImage(g, 394, x + right_img_x_ofst, y + 1, 6);
            }
        }

        Layout.highlightFrame = Game.animFrame(4, Game.tick / 5);
    }

    /**
     * Draws a vertical scroll bar at `x`, `y` over `height` pixels and always returns true. The
     * track is a top cap (323), a tiled middle (386) and a bottom cap (324). The thumb's length
     * comes from `Texts.scrollThumbLength` and its position from `Texts.scrollThumbOffset`, both
     * measured against the inner track height.
     */
    static boolean drawScrollBar(Graphics g, int x, int y, int height)
    {
        Screen.clip(g, 0, 0, Screen.width, Screen.height);
        int sb_unit_h = Images.height(323);
        int sb_slider_h = Images.height(440);
        // The inner track excludes two cap heights, both measured from image 323. Example:
        // `height` 100 with 8-pixel caps leaves 84.
        int sb_height = height - (sb_unit_h << 1);
        int slider_unit_h = Texts.scrollThumbLength(sb_height);
        // `sb_x` is `x` moved right by half the track image width, so every piece is aligned on
        // that centre column.
        int sb_x = x + Images.width(386) / 2;
        int sb_y = y;
        Screen.drawImage(g, 323, sb_x, sb_y, 17);
        sb_y += sb_unit_h;
        Screen.tileImage(g, 386, sb_x, sb_y, sb_height, 17, false);
        sb_y += sb_height;
        Screen.drawImage(g, 324, sb_x, sb_y, 17);
        // The thumb starts below the top end cap
        sb_y = y + sb_unit_h + Texts.scrollThumbOffset(sb_height);
        // The thumb's top cap is drawn one pixel higher than the computed position.
        Screen.drawImage(g, 440, sb_x, sb_y - 1, 17);
        sb_y += sb_slider_h;
        // The thumb middle spans the thumb length minus both thumb caps, plus 2, so it overlaps
        // each cap by a pixel. Example: thumb 30 with 4-pixel caps gives 24.
        Screen.tileImage(g, 179, sb_x, sb_y - 1, slider_unit_h - (sb_slider_h << 1) + 2, 17, false);
        // Advancing by one less than the middle length makes the bottom thumb cap overlap the
        // middle's last pixel.
        sb_y += slider_unit_h - (sb_slider_h << 1) + 1;
        Screen.drawImage(g, 100, sb_x, sb_y, 17);

        return true;
    }

}
