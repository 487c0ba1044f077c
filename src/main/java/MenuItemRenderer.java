/*
 * Draws menu screens onto a MIDP Graphics. paintMenu first lets ScreenRenderer draw the screen
 * state and, unless ScreenRenderer.paintScreen reports that it has painted, picks a body by menu
 * type: a scrolled row list for type 2, or a header layout for types 1, 3, 4 and 6. Both bodies
 * begin with a frame routine chosen by GameState.frameStyle. Style 0 draws a border with centred
 * edge icons over a striped track, and style 1 draws a plain corner-and-edge frame over a filled
 * rectangle. When a full redraw is not flagged, these routines refill only the interior, under a
 * clip they save through ClipHelper. paintMenu then clears the menu's needsFullRedraw flag, so
 * later frames take that cheaper path until something sets the flag again.
 */
import javax.microedition.lcdui.Graphics;

// Renders menu screens: the framed title area, the item rows, the scroll arrows
// and the selection marker, after ScreenRenderer has drawn the screen state.
public final class MenuItemRenderer implements Paintable, Tickable, Scrollable {
    /**
     * Set while a tooltip covers the screen, so that type-2 rows skipped under it are painted once
     * more on the first frame after it closes.
     */
    private static boolean suppressOverlay = false;
    private static boolean pendingRedraw = false;

    static void paintMenu(Graphics g) {
        ScreenRenderer.drawState(g);
        // The type is read before paintScreen runs and is used again after the body, to handle the
        // tooltip and repaint flags.
        int modeState = GameState.menuType(GameState.currentMenu);
        if (ScreenRenderer.paintScreen(g)) {
            // Specialized layer replaced the core screen; skip regular menu rows.
        } else if (modeState == 2) {
            if (!suppressOverlay) {
                paintRows(g, GameState.currentMenu, true);
            }
        } else if (modeState == 3) {
            paintItemIcons(g, GameState.currentMenu, 2);
        } else if (modeState == 1) {
            paintItemIcons(g, GameState.currentMenu, 2);
        } else if (modeState == 4) {
            paintItemIcons(g, GameState.currentMenu, 2);
        } else if (modeState == 6) {
            paintItemIcons(g, GameState.currentMenu, 2);
        }

        // Tooltips are ignored on menu 24, so that menu never sets suppressOverlay and its repaint
        // request below is never held back.
        boolean tooltipActive = false;
        if (TooltipPainter.activeTooltip != -1 && GameState.currentMenu != 24) {
            TooltipPainter.paint(g);
            tooltipActive = true;
            suppressOverlay = true;
        } else {
            // Rows hidden behind a tooltip are painted again once it closes.
            if (suppressOverlay && modeState == 2) {
                paintRows(g, GameState.currentMenu, true);
            }

            suppressOverlay = false;
        }

        // Types 0 and 7, and menu 24, paint no menu body here, so they ask for a full repaint
        // instead, except on frames where a tooltip was just drawn.
        if (modeState == 0 || modeState == 7 || GameState.currentMenu == 24) {
            if (!tooltipActive) {
                Codes.fullRepaint = true;
            }
        }

        // Menu 24 keeps its flag set, so its frame is rebuilt in full on every pass; every other
        // menu falls back to interior-only repaints after one full frame.
        if (GameState.currentMenu != 24) {
            GameState.needsFullRedraw[GameState.currentMenu] = false;
        }
    }

    /**
     * Frame style 1. The flag is read for GameState.currentMenu rather than for mode, so a full
     * redraw depends on the menu being shown. A full redraw fills the background and then lays the
     * border on top; otherwise only the interior is refilled.
     */
    private static void paintFocusedItem(Graphics g, int mode) {
        DrawUtil.setClip(g, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        if (GameState.needsFullRedraw[GameState.currentMenu]) {
            paintFrame(g, mode, true);
            GameState.menuType(mode);
            short titleKey = (short) ""
                    .charAt(mode);
            int titleFont = GameState.titleFont(mode);
            int paintX = GameState.frameX;
            int paintY = GameState.frameY;
            int paintWidth = GameState.frameWidth;
            int paintHeight = GameState.frameHeight;
            int centerX = paintX + paintWidth / 2;
            GameState.topEdgeHeight(mode);
            int topCornerW = GameState.topCornerWidth(mode);
            GameState.sideEdgeWidth(mode);
            int topInset = GameState.topCornerHeight(mode);
            int bottomInset = GameState.bottomCornerHeight(mode);
            int topInset_2 = GameState.topCornerHeight(mode);
            int bottomEdgeH = GameState.bottomEdgeHeight(mode);
            int bottomCornerW = GameState.bottomCornerWidth(mode);
            // Every border piece is drawn only when its looked-up image id is not -1, so a frame
            // may leave out any corner or edge.
            if ((short) ""
                    .charAt((short) ""
                    .charAt(mode)) != -1) {
                DrawUtil.drawImage(g,
                        (short) ""
                        .charAt((short) ""
                        .charAt(mode)), paintX, paintY, 20);
            }

            // The top edge is tiled between the two top corners. For example, width 200 with
            // 10-pixel corners tiles 180 pixels starting at x+10.
            if ((short) ""
                    .charAt((short) ""
                    .charAt(mode)) != -1) {
                DrawUtil.drawTiled(g,
                        (short) ""
                        .charAt((short) ""
                        .charAt(mode)), paintX + topCornerW, paintY,
                        paintWidth - (topCornerW << 1), 20, true);
            }

            // The top-right corner starts at x+width-topCornerW, so it ends exactly at the frame's
            // right border.
            if ((short) ""
                    .charAt((short) ""
                    .charAt(mode)) != -1) {
                DrawUtil.drawImage(g,
                        (short) ""
                        .charAt((short) ""
                        .charAt(mode)), paintX + paintWidth - topCornerW,
                        paintY, 20);
            }

            // A titleKey of -1 means the frame has no title. Otherwise the colour is set first,
            // and a custom title string takes precedence over the key when
            // ClipHelper.useCustomTitle allows it.
            if (titleKey != -1) {
                g.setColor(15319043);
                if (ClipHelper.useCustomTitle(mode, GameState.customTitle)) {
                    Names.drawSubstring(g, GameState.customTitle, 0, GameState.customTitle.length(), centerX,
                            paintY + (short) ""
                            .charAt((short) ""
                            .charAt(mode)), titleFont, 2);
                } else {
                    Names.drawString(g, titleKey, centerX,
                            paintY + (short) ""
                            .charAt((short) ""
                            .charAt(mode)), titleFont, 2);
                }
            }

            if ((short) ""
                    .charAt((short) ""
                    .charAt(mode)) != -1) {
                // The side edges span the gap between the top and bottom corners. For example,
                // height 120 with 12-pixel corners tiles 96 pixels starting at y+12.
                DrawUtil.drawTiled(g,
                        (short) ""
                        .charAt((short) ""
                        .charAt(mode)), paintX,
                        paintY + topInset, paintHeight - topInset_2 - bottomInset, 20, false);
            }

            if ((short) ""
                    .charAt((short) ""
                    .charAt(mode)) != -1) {
                // The right edge starts at x+width with anchor 24 (TOP|RIGHT in MIDP Graphics), so
                // its tiles sit just inside the border.
                DrawUtil.drawTiled(g,
                        (short) ""
                        .charAt((short) ""
                        .charAt(mode)), paintX + paintWidth,
                        paintY + topInset, paintHeight - topInset_2 - bottomInset, 24, false);
            }

            if ((short) ""
                    .charAt((short) ""
                    .charAt(mode)) != -1) {
                // The bottom corners are placed at y+height-bottomInset, so their lower edges meet
                // the frame's bottom border.
                DrawUtil.drawImage(g,
                        (short) ""
                        .charAt((short) ""
                        .charAt(mode)), paintX,
                        paintY + paintHeight - bottomInset, 20);
            }

            if ((short) ""
                    .charAt((short) ""
                    .charAt(mode)) != -1) {
                // The bottom edge's y uses the edge height, while its x span uses the bottom
                // corner width, mirroring the top edge.
                DrawUtil.drawTiled(g,
                        (short) ""
                        .charAt((short) ""
                        .charAt(mode)),
                        paintX + bottomCornerW, paintY + paintHeight - bottomEdgeH, paintWidth - (bottomCornerW << 1), 20, true);
            }

            if ((short) ""
                    .charAt((short) ""
                    .charAt(mode)) != -1) {
                DrawUtil.drawImage(g,
                        (short) ""
                        .charAt((short) ""
                        .charAt(mode)), paintX + paintWidth - bottomCornerW,
                        paintY + paintHeight - bottomInset, 20);
            }

            // The early return keeps the partial-fill call below from painting over the border
            // that was just drawn.
            return;
        }

        paintFrame(g, mode, false);
    }

    /**
     * Frame style 0. Menu 24 and scrollable menus always take the full path, so their border is
     * rebuilt every time; other menus redraw only the interior unless a full redraw is flagged for
     * the current menu.
     */
    private static void paintItemWithIcons(Graphics g, int mode) {
        DrawUtil.setClip(g, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        if (!GameState.needsFullRedraw[GameState.currentMenu] && mode != 24 && !GameState.isScrollable(mode)) {
            paintFrameBorder(g, mode, false);
            return;
        }
        paintFrameBorder(g, mode, true);

        GameState.menuType(mode);
        short titleKey = (short) ""
                .charAt(mode);
        int titleFont = GameState.titleFont(mode);
        int paintX = GameState.frameX;
        int paintY = GameState.frameY;
        int paintWidth = GameState.frameWidth;
        int paintHeight = GameState.frameHeight;
        int centerX = paintX + paintWidth / 2;
        GameState.topEdgeHeight(mode);
        int topCornerW = GameState.topCornerWidth(mode);
        GameState.sideEdgeWidth(mode);
        int topInset = GameState.topCornerHeight(mode);
        int bottomInset = GameState.bottomCornerHeight(mode);
        int topInset_2 = GameState.topCornerHeight(mode);
        int bottomEdgeH = GameState.bottomEdgeHeight(mode);
        int bottomCornerW = GameState.bottomCornerWidth(mode);
        if ((short) ""
                .charAt((short) ""
                .charAt(mode)) != -1) {
            DrawUtil.drawImage(g,
                    (short) ""
                    .charAt((short) ""
                    .charAt(mode)), paintX, paintY, 20);
        }

        if ((short) ""
                .charAt((short) ""
                .charAt(mode)) != -1) {
            // The top edge is split around a centered icon, except on menus 41 and 43.
            int iconWidth = 0;
            if (mode != 43 && mode != 41) {
                // Image 645 is centred on the top edge at y+6 with anchor 3 (HCENTER|VCENTER), and
                // its width is subtracted from the tiled span.
                iconWidth = Codes.imageWidth(645);
                DrawUtil.drawImage(g, 645, centerX, paintY + 6, 3);
            }

            // Example: width 200, 10-pixel corners and a 20-pixel icon give segments of 80. The
            // left segment runs x+10 to x+90, the icon x+90 to x+110, and the right segment x+110
            // to x+190, ending where the right corner starts. Integer division can leave a
            // one-pixel gap when the remainder is odd.
            int segmentWidth = (paintWidth - topCornerW * 2 - iconWidth) / 2;
            int rightStart = centerX + iconWidth / 2;
            DrawUtil.drawTiled(g,
                    (short) ""
                    .charAt((short) ""
                    .charAt(mode)), paintX + topCornerW, paintY,
                    segmentWidth, 20, true);
            // The right half uses fixed image 113 rather than the looked-up edge image.
            DrawUtil.drawTiled(g, 113, rightStart, paintY, segmentWidth, 20, true);
        }

        if ((short) ""
                .charAt((short) ""
                .charAt(mode)) != -1) {
            DrawUtil.drawImage(g,
                    (short) ""
                    .charAt((short) ""
                    .charAt(mode)), paintX + paintWidth - topCornerW,
                    paintY, 20);
        }

        // The title is drawn after the top edge and icon, so the text lies above them.
        if (titleKey != -1) {
            g.setColor(15319043);
            if (ClipHelper.useCustomTitle(mode, GameState.customTitle)) {
                Names.drawSubstring(g, GameState.customTitle, 0, GameState.customTitle.length(), centerX,
                        paintY + (short) ""
                        .charAt((short) ""
                        .charAt(mode)), titleFont, 2);
            } else {
                Names.drawString(g, titleKey, centerX,
                        paintY + (short) ""
                        .charAt((short) ""
                        .charAt(mode)), titleFont, 2);
            }
        }

        if ((short) ""
                .charAt((short) ""
                .charAt(mode)) != -1) {
            DrawUtil.drawTiled(g,
                    (short) ""
                    .charAt((short) ""
                    .charAt(mode)), paintX,
                    paintY + topInset, paintHeight - topInset_2 - bottomInset, 20, false);
        }

        if ((short) ""
                .charAt((short) ""
                .charAt(mode)) != -1) {
            DrawUtil.drawTiled(g,
                    (short) ""
                    .charAt((short) ""
                    .charAt(mode)), paintX + paintWidth,
                    paintY + topInset, paintHeight - topInset_2 - bottomInset, 24, false);
        }

        if ((short) ""
                .charAt((short) ""
                .charAt(mode)) != -1) {
            DrawUtil.drawImage(g,
                    (short) ""
                    .charAt((short) ""
                    .charAt(mode)), paintX,
                    paintY + paintHeight - bottomInset, 20);
        }

        if ((short) ""
                .charAt((short) ""
                .charAt(mode)) != -1) {
            int iconWidth = 0;
            // The same split as on the top edge, using image 199 anchored TOP|HCENTER (17), 7
            // pixels above the bottom edge's y. The right half uses fixed image 354.
            if (mode != 43 && mode != 41) {
                iconWidth = Codes.imageWidth(199);
                DrawUtil.drawImage(g, 199, centerX,
                        paintY + paintHeight - bottomEdgeH - 7, 17);
            }

            int segmentWidth = (paintWidth - bottomCornerW * 2 - iconWidth) / 2;
            int rightStart = centerX + iconWidth / 2;
            DrawUtil.drawTiled(g,
                    (short) ""
                    .charAt((short) ""
                    .charAt(mode)), paintX + bottomCornerW,
                    paintY + paintHeight - bottomEdgeH, segmentWidth, 20, true);
            DrawUtil.drawTiled(g, 354, rightStart, paintY + paintHeight - bottomEdgeH,
                    segmentWidth, 20, true);
        }

        if ((short) ""
                .charAt((short) ""
                .charAt(mode)) != -1) {
            DrawUtil.drawImage(g,
                    (short) ""
                    .charAt((short) ""
                    .charAt(mode)), paintX + paintWidth - bottomCornerW,
                    paintY + paintHeight - bottomInset, 20);
        }
    }

    /**
     * Paints a type-2 list. The frame comes first, then scroll arrows, then one row per visible
     * slot starting at scrollOffset. The frame routine is called with GameState.currentMenu, while
     * the rows use id.
     */
    private static void paintRows(Graphics g, int id, boolean active) {
        if (GameState.frameStyle(id) == 0) {
            paintItemWithIcons(g, GameState.currentMenu);
        } else if (GameState.frameStyle(id) == 1) {
            paintFocusedItem(g, GameState.currentMenu);
        }

        if (GameState.isScrollable(id)) {
            DrawUtil.setClip(g, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            int centerX = GameState.listX + GameState.listWidth / 2;
            // Up arrow when scrolled down, down arrow when more rows follow.
            if (GameState.scrollOffset[id] > 0) {
                DrawUtil.drawImage(g, 463, centerX,
                        GameState.listY + GameState.topPadding(id), 3);
            }

            // Example: with 10 items and 4 visible rows, the down arrow shows while the offset is
            // below 6, and the up arrow shows once the offset passes 0.
            if (GameState.scrollOffset[id] < GameState.itemCount(id) - GameState.visibleRows) {
                DrawUtil.drawImage(g, 605, centerX,
                        GameState.listY + GameState.listHeight - GameState.bottomPadding(id), 3);
            }
        }

        int side = GameState.sidePadding(id);
        int top = GameState.topPadding(id);
        int bottom = GameState.bottomPadding(id);
        int centerX = GameState.listX + GameState.listWidth / 2;
        int pad = 0;
        // Scrollable lists reserve 9 pixels above and below the rows for the arrows.
        if (GameState.isScrollable(id)) {
            pad = 9;
        }

        int rowH = GameState.rowHeight(id, true);
        int first = GameState.scrollOffset[id];
        int clipX = GameState.listX + side;
        int clipY = GameState.listY + top + pad;
        int clipW = GameState.listWidth - (side << 1);
        // Example: listHeight 100 with top and bottom padding of 10 and pad 9 gives a row clip 62
        // pixels tall, starting at listY+19.
        int clipH = GameState.listHeight - top - bottom - (pad << 1);
        int rowY = clipY;
        int font = GameState.rowFont(id);
        DrawUtil.setClip(g, clipX, clipY, clipW, clipH);

        // The loop always runs visibleRows times. Rows are stacked rowH apart from clipY, and
        // anything past the clip is cut off.
        for (int v = first; v < first + GameState.visibleRows; ++v) {
            boolean isSelected = GameState.selectedIndex[id] == v;
            int labelId = GameState.itemLabel(id, v);
            FontMetrics.stringWidth(Names.texts[labelId], font);
            if (isSelected) {
                // The clip is widened to the whole screen so that the selection icon can extend
                // beyond the list area. It is then narrowed again, so the rows that follow stay
                // clipped.
                DrawUtil.setClip(g, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
                ScreenRenderer.drawSelectionIcon(g, centerX,
                        rowY + FontMetrics.height(font) / 2, labelId, font);
                DrawUtil.setClip(g, clipX, clipY, clipW, clipH);
            }

            paintCell(g, id, v, centerX, rowY);
            rowY += rowH;
        }
    }

    /**
     * Draws the row's label centred at x (alignment 2 is passed through), in the list's row font.
     */
    private static void paintCell(Graphics g, int id, int index, int x, int y) {
        int font = GameState.rowFont(id);
        int key = GameState.itemLabel(id, index);
        GameState.itemState(id, index);
        SpriteDrawer.drawLabel(g, key, x, y, font, 2);
    }

    /**
     * Draws only the frame and header layout for the menu id, without going through paintMenu's
     * flags.
     */
    static void paintItem(Graphics g, int id) {
        paintItemIcons(g, id, 2);
    }

    /**
     * The third argument is not read, and the frame routine receives id here rather than
     * currentMenu.
     */
    private static void paintItemIcons(Graphics g, int id, int item1) {
        if (GameState.frameStyle(id) == 0) {
            paintItemWithIcons(g, id);
        } else if (GameState.frameStyle(id) == 1) {
            paintFocusedItem(g, id);
        }

        int cellY = GameState.listY + GameState.topPadding(id);
        int cellX = GameState.listX + GameState.listWidth / 2;
        int row = 0;
        // Landscape displays shift the centred header 2 pixels to the right.
        if (Names.displayWidth > Names.displayHeight) {
            row = 2;
        }

        // Subtracting half the header width centres the header on the list's centre line.
        int headerX = cellX - Names.headerWidth / 2 + row;
        if (GameState.menuType(id) == 6) {
            Names.drawHeaderAlt(g, headerX, cellY, 2);
        } else {
            Names.drawHeader(g, headerX, cellY, 2);
        }

        // Two-choice menus show their options side by side below the header.
        if (GameState.menuType(id) == 1) {
            int labelY = cellY + GameState.headerOffset(id) + Names.headerHeight;
            int font = GameState.titleFont(id);
            int leftLabel = GameState.itemLabel(id, 0);
            int rightLabel = GameState.itemLabel(id, 1);
            int halfWidth = GameState.listWidth / 2;
            int midX = GameState.listX + halfWidth;
            // The two labels sit at the quarter points of the list. For example, listX 0 and
            // listWidth 160 put them at 40 and 120.
            int startX = midX - halfWidth / 2;
            int endX = midX + halfWidth / 2;
            GameState.itemState(GameState.currentMenu, 0);
            GameState.itemState(GameState.currentMenu, 1);
            SpriteDrawer.drawLabel(g, leftLabel, startX, labelY, font, 2);
            SpriteDrawer.drawLabel(g, rightLabel, endX, labelY, font, 2);
            // An index of 0 marks the left label, and any other value marks the right one.
            if (GameState.selectedIndex[id] == 0) {
                ScreenRenderer.drawSelectionIcon(g, startX, labelY + FontMetrics.height(font) / 2, leftLabel, font);
                return;
            }

            ScreenRenderer.drawSelectionIcon(g, endX, labelY + FontMetrics.height(font) / 2, rightLabel, font);
        }
    }

    /**
     * Fills the frame background for style 1. When fullRedraw is false, the clip is narrowed to
     * the padded list interior so that only the rows' area is refilled. Either way, the resulting
     * clip is recorded with ClipHelper.saveClip.
     */
    private static void paintFrame(Graphics g, int frame, boolean fullRedraw) {
        DrawUtil.setClip(g, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        int side = GameState.sidePadding(frame);
        int top = GameState.topPadding(frame);
        int bottom = GameState.bottomPadding(frame);
        if (!fullRedraw) {
            DrawUtil.setClip(g, GameState.listX + side, GameState.listY + top,
                    GameState.listWidth - (side << 1), GameState.listHeight - top - bottom);
        }

        ClipHelper.saveClip(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());

        int insetTop = 0;
        int insetBottom = 0;
        short type = (short) ""
                .charAt(frame);
        // When the looked-up entry is not -1, the fill is also inset 8 pixels at the top and
        // bottom. It is always inset 8 pixels on each side.
        if ((short) "".charAt(type) != -1) {
            insetTop = 8;
            insetBottom = 8;
        }

        // setColor takes separate red, green and blue components, each read from the lookup
        // indexed by the frame's type.
        g.setColor("".charAt(type),
                "".charAt(type),
                "".charAt(type));
        DrawUtil.fillRect(g, GameState.frameX + 8, GameState.frameY + insetTop,
                GameState.frameWidth - 16, GameState.frameHeight - insetTop - insetBottom);
    }

    /**
     * Background for style 0. Subtracting 2 from the paddings makes the partial-redraw clip 2
     * pixels taller at each end than the padded list area. Type-6 menus extend the clip and the
     * fill down to the screen height.
     */
    private static void paintFrameBorder(Graphics g, int frame, boolean fullRedraw) {
        DrawUtil.setClip(g, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        GameState.sidePadding(frame);
        int top = GameState.topPadding(frame) - 2;
        int bottom = GameState.bottomPadding(frame) - 2;
        if (!fullRedraw) {
            if (GameState.menuType(GameState.currentMenu) != 6) {
                DrawUtil.setClip(g, GameState.listX, GameState.listY + top,
                        GameState.listWidth, GameState.listHeight - top - bottom);
            } else {
                DrawUtil.setClip(g, GameState.listX, GameState.listY + top,
                        GameState.listWidth, DrawUtil.screenHeight);
            }

            // Frame 36 does not record its partial clip with ClipHelper.
            if (frame != 36) {
                ClipHelper.saveClip(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
            }
        }

        int insetTop = 0;
        int insetBottom = 0;
        if ((short) ""
                .charAt((short) ""
                .charAt(frame)) != -1) {
            insetTop = 8;
            insetBottom = 8;
        }

        if (GameState.menuType(GameState.currentMenu) != 6) {
            paintScrollTrack(g, GameState.frameX + 8, GameState.frameY + insetTop,
                    GameState.frameWidth - 16, GameState.frameHeight - insetTop - insetBottom);
            return;
        }

        paintScrollTrack(g, GameState.frameX + 8, GameState.frameY + insetTop,
                GameState.frameWidth - 16, DrawUtil.screenHeight);
    }

    /**
     * Fills the rectangle, then draws image 378 at its left edge and image 379 right-aligned at
     * x+width, once per pixel row. This makes two vertical strips, at the cost of 2×height image
     * draws; a height of 100 means 200 calls.
     */
    private static void paintScrollTrack(Graphics g, int x, int y, int width, int height) {
        g.setColor(2695176);
        DrawUtil.fillRect(g, x, y, width, height);
        for (int i = 0; i < height; ++i) {
            int arrowUpY = y + i;
            DrawUtil.drawImage(g, 378, x, arrowUpY, 20);
            DrawUtil.drawImage(g, 379, x + width, arrowUpY, 24);
        }
    }
}
