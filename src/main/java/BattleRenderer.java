/*
 * Draws one frame of a battle scene onto a MIDP Graphics: the background, slot highlights, units
 * in two layer passes, slot markers, the hero with heart, shield and frost overlays, particles and
 * effects, and then a HUD bar, side panel and score. render is the entry point, and the private
 * helpers draw single units, markers and icons. Static arrays such as positions, slotIds,
 * slotLevels, rowStart and entries hold slot data that render reads, and resetState zeroes them.
 * The effect and hit animations are stepped inside render itself, so each call both draws and
 * advances them. loadImages fills the image groups across Session steps 2 to 5.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BattleRenderer implements Paintable, Tickable, Scrollable {

	// ---- Static fields: icon/effect offsets ----
	static int offsetX;
	static int offsetY;

	// ---- Static fields: rendering state ----
	static boolean dirty=false;
	private static boolean pendingFlag=false;

	// ---- Static fields: buffers, images and effect state ----
	static StringBuffer textBuffer=new StringBuffer(32);
	/**
	 * Output buffer for Rules.project, with x in index 0 and y in index 1; it is shared, so each
	 * caller reads it right after projecting.
	 */
	public static final int[] projectedPos=new int[2];
	static Image[] imagesA;
	static Image[] imagesB;
	static Image[] imagesC;
	static Image[] imagesD;
	/**
	 * Holds 56 slots times 2 fixed-point coordinates: x at slotIdx << 1 and y at the next index,
	 * converted with FixedMath.toInt when drawn.
	 */
	static int[] positions=new int[112];
	static int[] tmpPair=new int[2];
	/**
	 * Holds 2 rows of 28 slots; render skips a slot whose id is -1.
	 */
	static int[] slotIds=new int[56];
	/**
	 * First column that render draws for each row in state 0.
	 */
	static int[] rowStart=new int[2];
	/**
	 * Selects which of the 7 horizontal cells of sprite 77 is shown for each slot.
	 */
	static int[] slotLevels=new int[56];
	static int[] tmpCounts=new int[2];
	static boolean[] tmpFlags=new boolean[2];
	/**
	 * Holds 32 slots of 6 ints each, indexed by (row << 4) + col; drawHighlights reads x at +0, y
	 * at +1, a stage at +3, a type at +4 and a value at +5 that must be positive for the slot to
	 * be drawn.
	 */
	static int[] entries=new int[192];
	private static boolean[] tmpFlagsB=new boolean[2];
	static int[] tmpValuesA=new int[32];
	static int[] tmpValuesB=new int[32];
	private static boolean[] tmpFlagsC=new boolean[32];
	/**
	 * While positive, render adds effectSpeed to this every frame and draws effect 4 at the
	 * projected point.
	 */
	static int effectTimer;
	static int effectType;
	static int effectSpeed;
	static int effectFrames;
	private static int targetX;
	private static int targetY;
	/**
	 * Countdown set by setTarget; render decrements it once per frame and uses it as the frame
	 * index of the hit icon.
	 */
	private static int hitTimer;
	private static int hitType;

	// ---- Static fields: configuration ----
	static int[] levelSeq={};
	/**
	 * Icon cell per step; steps at or beyond its length draw only the owner marker.
	 */
	private static int[] damageLevels={};
	/**
	 * Per-slot type; a negative entry keeps a slotted unit out of drawEntityIcon's effect path.
	 */
	private static int[] slotTypes={-1, -1, -1, -1, -1, -1, -1, -1, -1, 0};

	static void setDirty()
    {
        dirty=true;
    }
	
	/**
	 * Zeroes every shared buffer and both animation timers, so effect and hit icons stop on the
	 * next render.
	 */
	static void resetState()
    {
        
        ArrayUtil.fillInts(positions, 0);
        ArrayUtil.fillInts(tmpPair, 0);
        ArrayUtil.fillInts(slotIds, 0);
        ArrayUtil.fillInts(rowStart, 0);
        ArrayUtil.fillInts(slotLevels, 0);
        ArrayUtil.fillInts(tmpCounts, 0);
        ArrayUtil.fillFlags(tmpFlags, false);
        for(int side=0; side < 2; side++)
            for(int slot=0; slot < 16; slot++)
                ArrayUtil.fillInts(entries, 0);

        ArrayUtil.fillFlags(tmpFlagsB, false);
        ArrayUtil.fillInts(tmpValuesA, 0);
        ArrayUtil.fillInts(tmpValuesB, 0);
        ArrayUtil.fillFlags(tmpFlagsC, false);
        effectTimer=0;
        effectType=0;
        effectSpeed=0;
        effectFrames=0;
        targetX=0;
        targetY=0;
        hitTimer=0;
        hitType=0;
    }
	
	/**
	 * Picks a value by screen class and orientation: small screens, medium portrait and large
	 * portrait give 0, and the two landscape cases return the first table char equal to the one at
	 * Catalog.textIndex. render uses the result as its x scroll offset.
	 */
	static int getLeftSymbol(){
		short ch=(short) "".charAt(Catalog.textIndex);
		if(DrawUtil.isSmallScreen() && DrawUtil.isPortrait() || DrawUtil.isSmallScreen() && DrawUtil.isLandscape() || DrawUtil.isMediumScreen() && DrawUtil.isPortrait()){
			return 0;
		}else if(DrawUtil.isMediumScreen() && DrawUtil.isLandscape()){
			for(int i=0;i<"".length();i++){
				if("".charAt(i)==ch){
					return (short) "".charAt(i);
				}
			}
		}else if(DrawUtil.isLargeScreen() && DrawUtil.isPortrait()){
			return 0;
		}else if(DrawUtil.isLargeScreen() && DrawUtil.isLandscape()){
			for(int i=0;i<"".length();i++){
				if("".charAt(i)==ch){
					return (short) "".charAt(i);
				}
			}
		}
		return 0;
	}
	
	/**
	 * Mirrors getLeftSymbol for the y offset: small portrait and large portrait search the table,
	 * and the other combinations return 0.
	 */
	static int getRightSymbol(){
		short ch=(short) "".charAt(Catalog.textIndex);
		if(DrawUtil.isSmallScreen() && DrawUtil.isPortrait()){
			for(int i=0;i<"".length();i++){
				if("".charAt(i)==ch){
					return (short) "".charAt(i);
				}
			}
		}else if(DrawUtil.isSmallScreen() && DrawUtil.isLandscape() || DrawUtil.isMediumScreen() && DrawUtil.isPortrait() || DrawUtil.isMediumScreen() && DrawUtil.isLandscape()){
			return 0;
		}else if(DrawUtil.isLargeScreen() && DrawUtil.isPortrait()){
			for(int i=0;i<"".length();i++){
				if("".charAt(i)==ch){
					return (short) "".charAt(i);
				}
			}
		}
		return 0;
	}

	/**
	 * Draws the full frame in a fixed back-to-front order, so moving any step changes what
	 * overlaps what. Anchor 20 is Graphics.TOP|LEFT, 17 is TOP|HCENTER and 24 is TOP|RIGHT.
	 */
	static void render(Graphics graphics)
    {
		// Both offsets are added to every world coordinate below.
		int ox=getLeftSymbol();
		int oy=getRightSymbol();

        // Paused play and states 8 and 9 skip the scene; those states draw their own full-screen
        // content further down.
        if(!Icons.paused && Catalog.state != 8 && Catalog.state != 9)
        {
			// When the view is wider than tall, the medium and large portrait-class cases draw at
			// (-oy, ox); the other cases draw at (oy, ox), with y negated while the hero is
			// active.
			if(Codes.viewWidth > Codes.viewHeight)
			{
				if(DrawUtil.isLargeScreen() && DrawUtil.isPortrait())
					Codes.drawSprite(graphics, Icons.background, -oy, ox, 20);
				else
				if(DrawUtil.isMediumScreen() && DrawUtil.isPortrait())
					Codes.drawSprite(graphics, Icons.background, -oy, ox, 20);
				else
				{
					int backgroundY=ox;
					if(GameState.heroActive)
						backgroundY=-backgroundY;
					Codes.drawSprite(graphics, Icons.background, oy, backgroundY, 20);
				}
			} else
				Codes.drawSprite(graphics, Icons.background, ox, oy, 20);
			Highlighter.draw(graphics, ox, oy);
			Scenery.draw(graphics, 0, ox, oy);
			// Any unit whose x or y holds the sentinel Integer.MIN_VALUE loses flag 4096 before
			// the layer passes.
			for(int i=0; i < 150; i++)
				if(Units.active[i] && (Units.x[i] == 0x80000000 || Units.y[i] == 0x80000000))
					Units.clearFlag(i, 4096);

			// Back units (layers 1 to 4) and back highlights come first, then icon layers 6 and 8,
			// front highlights, overlays and finally front units (layer 0).
			drawHighlights(graphics, ox, oy, false);
			drawEntities(graphics, ox, oy, false);
			Icons.drawLayer(graphics, 6, ox, oy, true);
			Icons.drawLayer(graphics, 8, ox, oy, true);
			drawHighlights(graphics, ox, oy, true);
			// Overlay pass, which skips units without path progress and any passive, decor or
			// hidden type. Checks run in priority order: aim arrow, then nothing for a same-lane
			// group pick (drawEntities draws that), then a focus marker, then an effect marker.
			for(int k=0; k < 150; k++)
			{
				if(!Units.active[k])
					continue;
				int type=Units.types[k];
				if(Units.progress[k] <= 0 || Rules.isPassive(type) || Rules.isDecor(type) || Rules.isHidden(type))
					continue;
				int rx=(ox + Units.x[k]);
				int ry=(oy + Units.y[k]);
				// Earlier draws narrow the clip, so it is widened again for each unit.
				graphics.setClip(0, 0, Codes.canvasWidth, Codes.canvasHeight);
				if(Cursor.selected == k && Cursor.aimTimer > 0)
				{
					// Builds the cursor-to-unit vector in fixed point by shifting left 14 bits;
					// scaling Heading by 6 and converting back gives the pixel shift that pulls
					// the arrow toward the cursor.
					Heading.set(rx - (Cursor.x + ox) << 14, ry - (Cursor.y + oy) << 14);
					int dx=FixedMath.toInt(Heading.x * 6);
					int dy=FixedMath.toInt(Heading.y * 6);
					// Sprite 371 is a strip of 4 frames. Drawing it at cx - frameOffset under a
					// one-frame clip shows only the frame chosen by frameAt; for example, a 64 px
					// strip at frame 2 is drawn 32 px left.
					int iconH=Codes.spriteHeight(371);
					int iconW=Codes.spriteWidth(371) / 4;
					int cx=rx - iconW / 2 - dx;
					int cy=ry - iconH / 2 - dy;
					int frameOffset=Timeline.frameAt(4, Catalog.tick) * iconW;
					Painter.clip(graphics, cx, cy, iconW, iconH);
					Painter.drawSprite(graphics, 371, (cx - frameOffset), cy, 20);
				} else
				if(Cursor.aimTimer == 0 && Cursor.selected >= 0 && Cursor.pickTimer > 0 && Units.owners[k] == Units.owners[Cursor.selected] && Units.laneOf(k) == Units.laneOf(Cursor.selected))
				{
				} else
				if(Cursor.selected == k && Cursor.focusTimer > 0)
					drawTargetMarker(graphics, rx, ry, k, 1);
				else
				if(Effects.indexOf(Units.effectRefs[k]) != -1 && !Units.hasFlag(k, 8192))
					drawTargetMarker(graphics, rx, ry, k, 1);
			}

			drawEntities(graphics, ox, oy, true);
			// State 0 draws one marker per occupied slot, starting each row at rowStart, and
			// restores the caller's clip afterwards.
			if(Catalog.state == 0)
			{
				int clipX=graphics.getClipX();
				int clipY=graphics.getClipY();
				int clipW=graphics.getClipWidth();
				int clipH=graphics.getClipHeight();
				for(int row=0; row < Rules.sideCount; row++)
				{
					for(int col=rowStart[row]; col < 28; col++)
					{
						// Row-major index, for example row 1 and col 3 give 31, whose coordinates
						// sit at positions[62] and positions[63].
						int slotIdx=(row * 28) + col;
						graphics.setClip(0, 0, Codes.viewWidth, Codes.viewHeight);
						if(slotIds[slotIdx] == -1)
							continue;
						int resolved;
						if(Rules.isHidden(resolved=Rules.resolveType(0, slotIds[slotIdx])))
							continue;
						int sx=(ox + FixedMath.toInt(positions[slotIdx << 1]));
						int sy=(oy + FixedMath.toInt(positions[(slotIdx << 1) + 1]));
						int level=slotLevels[slotIdx];
						int cellW=Codes.spriteWidth(77) / 7;
						int cellH=Codes.spriteHeight(77);
						Painter.clipWithin(graphics, sx - cellW / 2, sy - cellH / 2,cellW, cellH);
						Painter.drawSprite(graphics, 77,(sx - cellW / 2) - level * cellW, sy - cellH / 2, 20);
					}
				}
				graphics.setClip(clipX, clipY, clipW,clipH);
			}
			// Units with flag 8192 get an effect icon whose frame argument is their slot from
			// Slots.slotOf.
			for(int l=0; l < 150; l++)
			{
				if(!Units.active[l])
					continue;
				int type;
				if(Rules.isDecor(type=Units.types[l]) || Rules.isHidden(type))
					continue;
				int rx=(ox + Units.x[l]);
				int ry=(oy + Units.y[l]);
				graphics.setClip(0, 0, Codes.canvasWidth, Codes.canvasHeight);
				if(Units.hasFlag(l, 8192))
				{
					int slot=Slots.slotOf(l);
					drawEffectIcon(graphics,rx, ry, Effects.indexOf(Units.effectRefs[l]), Units.owners[l], slot);
				}
			}

			graphics.setClip(0, 0, Codes.viewWidth,Codes.viewHeight);
			Particles.draw(graphics, ox, oy);
			Shots.draw(graphics, ox, oy);
			Explosions.draw(graphics, ox, oy);
			// The hero overlay draws the hero, then five hearts above the sprite, then the shields
			// and the frost patches.
			if(GameState.heroActive)
			{
				int heroX=FixedMath.toInt(GameState.heroX);
				int heroY=FixedMath.toInt(GameState.heroY);
				HeroPainter.draw(graphics, heroX,heroY, ox,oy);
				int heartW=Tiles.cellWidth(29);
				int heartH=Tiles.cellHeight(29);
				// The first heart is the rightmost: heroX - 5w/2 + 4w + w/2. With w = 10 that
				// gives heroX + 20, and each later heart moves left by w.
				int totalHeartsWidth=heartW * 5;
				int halfHeartsWidth=(totalHeartsWidth / 2);
				int heartY=heroY - Codes.spriteHeight(GameState.heroSprite()) - heartH;
				int heartX=heroX - halfHeartsWidth + 4 * heartW + heartW / 2;
				// Each heart holds 4 health units: cell 0 is full, cell 4 - n holds n units and
				// cell 4 is empty. For example, heroHealth 50 gives 10, drawn right to left as
				// full, full, cell 2, empty, empty.
				int healthRemaining=GameState.heroHealth / 5;
				for(int heartIdx=0; heartIdx < 5; heartIdx++)
				{
					if(healthRemaining >= 4)
					{
						Tiles.drawCell(graphics, 29,heartX + ox, heartY + oy, 0);
						healthRemaining -= 4;
					} else
					if(healthRemaining > 0)
					{
						Tiles.drawCell(graphics, 29, heartX + ox, heartY + oy, 4 - healthRemaining);
						healthRemaining -= healthRemaining;
					} else
					{
						Tiles.drawCell(graphics, 29, heartX + ox, heartY + oy, 4);
					}

					heartX -= heartW;
				}

				graphics.setClip(0, 0, Codes.viewWidth, Codes.viewHeight);
				// Frame count of the shield strip; each frame is that fraction of the sprite's
				// width.
				short shieldCount=(short) "".charAt(GameState.shieldFrameKey);
				int shieldW=Codes.spriteWidth(GameState.shieldSprite) / shieldCount;
				int shieldH=Codes.spriteHeight(GameState.shieldSprite);
				int shieldOffsetX=shieldW / 2;
				int shieldOffsetY=shieldH / 2;
				// Shields are stored 6 ints apart: a nonzero [0] means active, [1] and [2] are
				// fixed-point x and y, and [3] is a counter taken modulo the frame count to pick a
				// cell.
				for(int shieldIdx=0; shieldIdx < GameState.shields.length; shieldIdx+=6)
				{
					if(GameState.shields[shieldIdx] == 0)
						continue;
					int shieldWidthLeft=GameState.shields[shieldIdx + 3] % shieldCount * shieldW;
					int shieldX=(FixedMath.toInt(GameState.shields[shieldIdx + 1]) + ox) - shieldOffsetX;
					int shieldY=(FixedMath.toInt(GameState.shields[shieldIdx + 2]) + oy) - shieldOffsetY;
					Painter.clip(graphics, shieldX,shieldY, shieldW, shieldH);
					int shieldClipX=shieldX - shieldWidthLeft;
					int shieldClipY=shieldY;
					Painter.drawSprite(graphics, GameState.shieldSprite, shieldClipX, shieldClipY, 20);
				}

				// For one hero kind, each active frost patch shows cell 2 up to age 12, cell 1 up
				// to age 24 and cell 0 after that.
				if("".charAt(GameState.heroKind()) == 4)
				{
					for(int frostIdx=0; frostIdx < GameState.frostActive.length; frostIdx++)
					{
						if(!GameState.frostActive[frostIdx])
							continue;
						int frostX=GameState.frostX[frostIdx];
						int frostY=GameState.frostY[frostIdx];
						if(GameState.frostAge[frostIdx] <= 12)
							Tiles.drawCell(graphics, 35, frostX + ox, frostY + oy, 2);
						else
						if(GameState.frostAge[frostIdx] <= 24)
							Tiles.drawCell(graphics, 35, frostX + ox, frostY + oy, 1);
						else
							Tiles.drawCell(graphics, 35, frostX + ox, frostY + oy, 0);
					}

				}
			}
			Scenery.draw(graphics, 1, ox,oy);
			Icons.drawLayer(graphics, 5, ox,oy, false);
			Labels.draw(graphics, ox, oy);
			// Speed drops by 16384 per frame down to -409600, and the timer falls by the speed.
			// For example, a timer of 100000 with speed 0 goes to 83616, 50848, 1696 and then
			// below zero, so it is drawn for 4 frames.
			if(effectTimer > 0)
			{
				effectSpeed=Math.max(-409600, effectSpeed - 16384);
				effectTimer+=effectSpeed;
				Rules.project(effectType,effectTimer, 0,projectedPos);
				effectFrames=Math.max(effectFrames - 1, 0);
				drawEffectIcon(graphics,projectedPos[0] + ox, projectedPos[1] + oy, 4, -1, effectFrames);
			}
			// Plays the hit icon from hitTimer's start down to 1; it stops when the countdown
			// reaches 0, so frame 0 is never shown.
			if(hitTimer > 0)
			{
				Rules.project(targetY,targetX, 0,projectedPos);
				drawEffectIcon(graphics, projectedPos[0] + ox,projectedPos[1] + oy,hitType, -1, hitTimer);
				hitTimer--;
			}
			Popups.draw(graphics);

			// HUD: top bar, side panel and score digits
			int clipX=graphics.getClipX();
			int clipY=graphics.getClipY();
			int clipW=graphics.getClipWidth();
			int clipH=graphics.getClipHeight();
			DrawUtil.setClip(graphics, 0, 0, Codes.viewWidth, Codes.viewHeight);
			int barClipX=graphics.getClipX();
			int barClipY=graphics.getClipY();
			int barClipW=graphics.getClipWidth();
			int barClipH=graphics.getClipHeight();
			DrawUtil.setClip(graphics, Hud.barX, 0, Hud.barWidth(), Hud.barHeight());
			int stripWidth=Hud.totalWidth() - Hud.panelWidth();
			DrawUtil.drawStrip(graphics, 436, Hud.panelWidth(), 0, stripWidth, 20, true);
			DrawUtil.drawSprite(graphics, 21, Hud.barX + Hud.barWidth() / 2, 4, 17);
			// Clipping to Hud.fillWidth past the left cap shows sprite 223 only across the filled
			// part of the bar.
			DrawUtil.setClip(graphics, Hud.barX + DrawUtil.spriteWidth(32), 4, Hud.fillWidth, Hud.barHeight());
			DrawUtil.drawSprite(graphics, 223, Hud.barX + Hud.barWidth() / 2, 4, 17);
			// Flashing stripes alternate sprites 520 and 521. phase cycles 0 to 9 with the tick
			// and shifts each 10-cell stripe strip one cell left per tick. The count covers the
			// bar between its two caps, plus one extra stripe.
			if(Hud.flashing)
			{
				int phase=Catalog.tick % 10;
				int stripeW=DrawUtil.spriteWidth(520) / 10;
				int stripeH=DrawUtil.spriteHeight(520);
				int shift=phase * stripeW;
				int stripeCount=(Hud.barWidth() - DrawUtil.spriteWidth(32) - DrawUtil.spriteWidth(491)) / stripeW + 1;
				int stripeX=Hud.barX + DrawUtil.spriteWidth(32);
				for(int stripe=0; stripe < stripeCount; stripe++)
				{
					DrawUtil.setClip(graphics, stripeX + stripe * stripeW, 4, stripeW, stripeH);
					int stripeSprite;
					if(stripe % 2 == 0)
						stripeSprite=520;
					else
						stripeSprite=521;
					DrawUtil.drawSprite(graphics, stripeSprite, stripeX - shift + stripe * stripeW, 4, 20);
				}
			}
			DrawUtil.setClip(graphics, Hud.barX, 0, Hud.barWidth(), Hud.barHeight());
			DrawUtil.drawSprite(graphics, 419, Hud.barX + DrawUtil.spriteWidth(32) + Hud.labelOffset, 3, 20);
			DrawUtil.drawSprite(graphics, 516, Hud.rightX - DrawUtil.spriteWidth(491) + Hud.iconOffset, 0, 24);
			// The pointer is drawn only when some part of the bar is filled.
			if(Hud.fillWidth > 0)
				DrawUtil.drawSprite(graphics, 60, Hud.pointerX, 4, 17);
			DrawUtil.drawSprite(graphics, 76, Hud.barX + DrawUtil.spriteWidth(32) - 11, 0, 20);
			DrawUtil.drawSprite(graphics, 32, Hud.barX, 0, 20);
			DrawUtil.drawSprite(graphics, 166, Hud.rightX - DrawUtil.spriteWidth(491) + 8, 0, 24);
			DrawUtil.drawSprite(graphics, 491, Hud.rightX, 0, 24);
			DrawUtil.setClip(graphics, barClipX, barClipY, barClipW, barClipH);
			int panelClipX=graphics.getClipX();
			int panelClipY=graphics.getClipY();
			int panelClipW=graphics.getClipWidth();
			int panelClipH=graphics.getClipHeight();
			// Side panel: a left cap (519), five tiles of 560 and a right cap (37), laid left to
			// right.
			DrawUtil.setClip(graphics, 0, 0, Hud.panelWidth(), Hud.barHeight());
			DrawUtil.drawSprite(graphics, 519, 0, 0, 20);
			int panelX=0 + DrawUtil.spriteWidth(519);
			for(int part=0; part < 5; part++)
			{
				DrawUtil.drawSprite(graphics, 560, panelX, 0, 20);
				panelX+=DrawUtil.spriteWidth(560);
			}
			DrawUtil.drawSprite(graphics, 37, panelX, 0, 20);
			DrawUtil.setClip(graphics, panelClipX, panelClipY, panelClipW, panelClipH);
			int score=Score.value;
			// Scores of up to 7 digits are drawn from the least significant digit at place 6
			// leftward, and the loop ends at whichever runs out first; 1234 uses places 6 to 3.
			// Each place draws sprite 514 twice, stacked, under an 11 by 16 clip at y 2.
			if(score <= 9999999)
			{
				DrawUtil.setClip(graphics, 0, 0, Codes.viewWidth, Codes.viewHeight);
				Hud.digits.setLength(0);
				Hud.digits.append(String.valueOf(score));
				int digitIdx=Hud.digits.length() - 1;
				for(int place=6; place >= 0 && digitIdx >= 0; place--, digitIdx--)
				{
					char digitX="".charAt(place << 1);
					Hud.digits.charAt(digitIdx);
					DrawUtil.setClip(graphics, digitX, 2, 11, 16);
					DrawUtil.drawSprite(graphics, 514, digitX, Hud.digitOffsets[place], 20);
					DrawUtil.drawSprite(graphics, 514, digitX, Hud.digitOffsets[place] + Codes.spriteHeight(514), 20);
				}
			}
			DrawUtil.setClip(graphics, clipX, clipY, clipW, clipH);
        }
        // State 7 plays SpriteIds.frames backward, one frame per 5 ticks, and holds at index 0.
        // For example, 10 frames at tick 12 show index 7.
        if(Catalog.state == 7)
        {
            int last = Math.max(0, SpriteIds.frames.length - 1 - Catalog.tick / 5);
            DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
            DrawUtil.drawImage(graphics, SpriteIds.frames[last], 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        } else
        if(Catalog.state == 8)
        {
            Cursor.reset();
            Cursor.x=Codes.centerX;
            Cursor.y=Codes.centerY;
            Particles.draw(graphics, 0, 0);
            int i=Catalog.tick / 5;
            int j =Math.min(i, SpriteIds.frames.length - 1);
            DrawUtil.drawImage(graphics, SpriteIds.frames[j], 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
        } else
        if(Catalog.state == 9)
        {	graphics.setColor(0);
	        graphics.fillRect(0, 0, Codes.canvasWidth,Codes.canvasHeight);
            Cursor.reset();
            Cursor.x=Codes.centerX;
            Cursor.y=Codes.centerY;
            if(Catalog.tick % 5 == 0){
				Sparks.spawn(3, Codes.centerX, Codes.centerY, 28, 4, 2, 8);
            }	Scenery.draw(graphics, 1, 0, 0);
				Popups.draw(graphics);
            Particles.draw(graphics, 0, 0);

        }
        // The tooltip is painted last so it sits above everything, except during timeline phase
        // 24.
        if(TooltipPainter.current!=-1 && Timeline.phase!=24)TooltipPainter.draw(graphics);
    }

	/**
	 * hitTimer starts at the last index of levelSeq so that render can count it down through the
	 * sequence.
	 */
	static void setTarget(int x, int y,int type)
    {
        targetX=x;
        targetY=y;
        hitTimer=levelSeq.length - 1;
        hitType=type;
    }
	
	static void updateOffsets(int i)
    {
        offsetX=0;
        offsetY=0;
        if(Units.speeds[i] > 0)
        {
            // Multiplies direction by speed, scales by a fixed factor and converts from fixed
            // point to pixels.
            offsetX=FixedMath.scale(FixedMath.mul(Units.dirX[i], Units.speeds[i]), 294912);
            offsetY=FixedMath.scale(FixedMath.mul(Units.dirY[i], Units.speeds[i]), 294912);
            offsetX=FixedMath.toInt(offsetX);
            offsetY=FixedMath.toInt(offsetY);
        }
    }
	
	/**
	 * The first loop sets flag 4096 on active units in this pass's layer that have path progress,
	 * and clears it on the rest. The second walks the chain that Units.nextByDepth returns,
	 * passing the last unit's y, until -1, and clears the flag after each unit is drawn.
	 */
	private static void drawEntities(Graphics graphics, int ox, int oy, boolean front)
    {
        for(int k=0; k < 150; k++)
        {
            if(!Units.active[k])
                continue;
            boolean visible=matchesState(front, Rules.layerOf(Units.types[k]));
            if(Units.progress[k] > 0 && visible)
                Units.setFlag(k, 4096);
            else
                Units.clearFlag(k, 4096);
        }

        for(int j=Units.nextByDepth(0); j != -1; j=Units.nextByDepth(Units.y[j]))
        {
            int effect=Effects.indexOf(Units.effectRefs[j]);
            int rx=(ox + Units.x[j]);
            int ry=(oy + Units.y[j]);
            boolean altPath=Units.hasFlag(j, 512);
            // altPath (flag 512) selects path 0, otherwise path 1. atPathEnd means progress is
            // within 32768 of either end, and nearPathEnd means within 65536. For example,
            // progress 40000 on a 655360 path is near but not at the end, so icon 163 is drawn.
            boolean atPathEnd=!(Units.progress[j] >= 32768 && Units.progress[j] <= Rules.pathLength(altPath ? 0 : 1) - 32768);
            boolean nearPathEnd=!(Units.progress[j] >= 65536 && Units.progress[j] <= Rules.pathLength(altPath ? 0 : 1) - 65536);
            if(atPathEnd)
                drawCenteredIcon(graphics,rx, ry, 246, Units.owners[j]);
            else
            if(nearPathEnd)
                drawCenteredIcon(graphics, rx, ry, 163, Units.owners[j]);
            else
            if(Cursor.aimTimer == 0 && Cursor.selected >= 0 && Cursor.pickTimer > 0 && Units.owners[j] == Units.owners[Cursor.selected] && Units.laneOf(j) == Units.laneOf(Cursor.selected))
            {
                // Highlight frames are square, so the frame count is width / height, and the frame
                // advances once every 3 ticks.
                int owner=Units.owners[j];
                int size=Codes.spriteHeight(Paintable.HIGHLIGHT_SPRITES[owner]);
                int frameOffset=size * Timeline.frameAt(Codes.spriteWidth(Paintable.HIGHLIGHT_SPRITES[owner]) / size, Catalog.tick / 3);
                int left=rx - size / 2;
                int top=ry - size / 2;
                Painter.clip(graphics, left, top, size, size);
                Painter.drawSprite(graphics, Paintable.HIGHLIGHT_SPRITES[owner], left - frameOffset, top, 20);
                if(effect!=-1)drawEntityIcon(graphics, rx, ry, j, effect);
            } else
            if(Cursor.isMode(2))
            {
                // In cursor mode 2, every fourth tick gives the unit a random sheet from
                // UnitSprites.variantPool.
                if(Catalog.tick % 4 == 0)
                    Units.variants[j]=ArrayUtil.pickRandom(UnitSprites.variantPool);
                drawSpriteFrame(graphics,rx, ry, Units.variants[j], Units.headings[j], Units.frames[j]);
                if(effect!=-1)drawEntityIcon(graphics,rx, ry, j, effect);
            } else
            {
                drawSpriteFrame(graphics, rx,ry,Units.owners[j], Units.headings[j], Units.frames[j]);
                if(effect!=-1)drawEntityIcon(graphics, rx,ry, j, effect);
            }
            Units.clearFlag(j, 4096);
        }

    }
	
	/**
	 * Front means layer 0 and back means layers 1 to 4; any other layer matches neither pass.
	 */
	private static boolean matchesState(boolean front, int layer)
    {
        return front && layer == 0 || !front && layer > 0 && layer < 5;
    }

    /**
     * Plays the effect animation for units with flag 16384 or with a slot whose type is
     * non-negative. It takes the first Effects entry that targets the unit and suppresses the
     * animation once that entry's timer is past 250; with no matching entry, expired stays false
     * and the animation plays.
     */
    private static void drawEntityIcon(Graphics graphics, int rx, int ry,int unit,int effect)
    {
        boolean slotted=Units.hasFlag(unit, 8192) && slotTypes[Slots.slotOf(unit)] >= 0;
        boolean expired=false;
        if(Units.hasFlag(unit, 16384) || slotted)
        {
	            for(int idx=0; idx < Effects.targets.length; idx++)
	            {
	                if(Effects.targets[idx] != unit)
	                    continue;
	                int timer=Effects.timers[idx];
	                expired=Slots.isPast(timer, 250);
		                break;
	            }
				if(!expired)
        			Tiles.play(graphics, Paintable.EFFECT_ANIMS[effect], rx, ry);
        }
    }

	/**
	 * Directions above 8 reuse direction 16 - dir, mirrored, so each sheet stores 9 directions of
	 * 8 frames, 72 images in all. For example, dir 12 becomes 4 and frame 3 gives image sheet * 72
	 * + 35.
	 */
	private static void drawSpriteFrame(Graphics graphics, int rx, int ry, int sheet, int heading, int frame)
    {
        int dir=Rules.directionOf(heading);
        boolean mirrored=dir > 8;
        if(mirrored)
            dir=16 - dir;
        int frameBase=dir << 3;
        Image image=UnitSprites.images[sheet * 72 + (frameBase + frame)];
        int width=image.getWidth();
        int height=image.getHeight();
        int halfW=width >> 1;
        int halfH=height >> 1;
        int sx=rx - halfW;
        // The image is placed 2 px lower than a true vertical centre.
        int sy=ry - (halfH - 2);
        if(mirrored)
        {
            Painter.clip(graphics, sx, sy, width, height);
            // Transform 2 is the MIDP Sprite.TRANS_MIRROR value, which flips the image
            // horizontally.
            Painter.drawRegion(graphics, image, 0, 0,sx,sy,20,2);
        } else
        {
            Painter.clip(graphics, sx, sy, width, height);
            Painter.drawImage(graphics, image, sx, sy, 20);
        }
    }

  
	/**
	 * Draws cell 1 of the owner's marker strip, centred on the point.
	 */
	private static void drawTargetMarker(Graphics graphics, int rx, int ry, int unit, int frame)
    {
		int size=Codes.spriteHeight(282);
        ry-=size /2;
        rx-=size / 2;
        int frameOffset=size * 1;
        Painter.clip(graphics, rx,ry, size, size);
        Painter.drawSprite(graphics,Paintable.MARKER_SPRITES[Units.owners[unit]], rx - frameOffset, ry, 20);
    }

  
	/**
	 * The frame indexes levelSeq for the owner's marker cell (skipped when owner is -1) and
	 * damageLevels for the icon cell, whose absolute value times the icon size is the strip
	 * offset.
	 */
	private static void drawEffectIcon(Graphics graphics, int rx, int ry, int effect, int owner, int frame)
    {
        if(frame >= levelSeq.length)
            return;
        int markerSize=Codes.spriteHeight(282);
        int markerOffset=levelSeq[frame] * markerSize;
       if(owner!=-1) {
        Painter.drawFrame(graphics, Paintable.MARKER_SPRITES[owner], rx, ry, markerSize, markerSize, markerOffset);}
        if(frame >= damageLevels.length)
            return;
        int iconSize=Codes.spriteHeight(Paintable.EFFECT_SPRITES[effect]);
        int top=ry - iconSize / 2;
        int left=rx - iconSize / 2;
        int iconOffset=Math.abs(damageLevels[frame] * iconSize);
        graphics.setClip(left, top, iconSize, iconSize);
        if(damageLevels[frame] != -5 && damageLevels[frame] == -9)
        Tiles.playFrame(graphics, Paintable.EFFECT_ANIMS[effect], rx, ry,0);
        else
        	Painter.drawFrame(graphics, Paintable.EFFECT_SPRITES[effect], rx, ry, iconSize, iconSize, iconOffset);
    }
	
	/**
	 * On Session step 1, plays sound 316 and advances the session.
	 */
	public static void processPendingA()
    {
        if(Session.isStep(1))
        {
            Audio.play(316);
            Session.nextStep();
        }
    }

	public static void clearCache()
    {
        Resources.release();
    }

	public static void processPendingB()
    {
        if(Session.isStep(1))
            Session.nextStep();
    }
	
	/**
	 * Each of steps 2 to 5 loads one image group; only step 5 advances the Session here.
	 */
	static void loadImages()
    {
        if(Session.isStep(2))
        {
            ImageLoader.init();
            Codes.spriteWidth(518);
            imagesA=ImageLoader.load(0, false);
        }
        if(Session.isStep(3))
            imagesB=ImageLoader.load(1, true);
        if(Session.isStep(4))
            imagesC=ImageLoader.load(2, true);
        if(Session.isStep(5))
        {
            imagesD=ImageLoader.load(3, true);
            Session.nextStep();
        }
    }
	
	/**
	 * Saves the caller's clip and restores it at the end. When only side flag 0 is set, only row 0
	 * (slots below 16) is drawn; when only side flag 1 is set, row 0 is skipped; otherwise every
	 * row is drawn. Slots marked with 64 are skipped.
	 */
	private static void drawHighlights(Graphics graphics, int ox, int oy, boolean front)
    {
        int clipX=graphics.getClipX();
        int clipY=graphics.getClipY();
        int clipW=graphics.getClipWidth();
        int clipH=graphics.getClipHeight();
        if(Highlighter.isEnabled())
        {
            for(int row=0; row < Rules.sideCount; row++)
            {
                for(int col=0; col < 16; col++)
                {
                    int slotIdx=(row << 4) + col;
                    int type;
                    if(!matchesState(front, Rules.layerOf(type=entries[slotIdx * 6 + 4])) || entries[slotIdx * 6 + 5] <= 0 || Slots.isMarked(64, slotIdx))
                        continue;
                    int sx=(ox + entries[slotIdx * 6]);
                    int sy=(oy + entries[slotIdx * 6 + 1]);
                    DrawUtil.setClip(graphics, 0, 0, DrawUtil.screenWidth, DrawUtil.screenHeight);
                    int frame;
                    if(!Rules.isHidden(type))
                        if(Highlighter.sideFlags[0] && !Highlighter.sideFlags[1])
                        {
                            if(slotIdx < 16)
                            {
                                // The cell is 4 minus the stored stage, taken from the square
                                // cells of sprite 47.
                                frame=4 - entries[slotIdx * 6 + 3];
                                int size=Codes.spriteHeight(47);
                                Painter.clipWithin(graphics, sx - size / 2, sy - size / 2,size,size);
                                Painter.drawSprite(graphics,47,(sx - size/2) - frame * size, sy - size / 2, 20);
                            }
                        } else
                        if(!Highlighter.sideFlags[0] && Highlighter.sideFlags[1] && slotIdx <= 15)
                        {
                        } else
                        {
                            frame=4 - entries[slotIdx * 6 + 3];
                            int size=Codes.spriteHeight(47);
                            graphics.clipRect(sx - size / 2, sy - size / 2, size,size);
                            Codes.drawSprite(graphics,47,(sx - size/2) - frame * size, sy - size/2,20);
                        }
                }

            }

        }
        DrawUtil.setClip(graphics, clipX, clipY,clipW,clipH);
    }
	
	/**
	 * Centres one square cell of the sprite on (x, y); the cell index comes from
	 * Particles.ownerFrames for the owner.
	 */
	static void drawCenteredIcon(Graphics graphics, int x, int y, int sprite, int owner)
    {
		int size=Codes.spriteHeight(sprite);
        int frameOffset=Particles.ownerFrames[owner] * size;
        x-=size / 2;
        y-=size / 2;
        Painter.clip(graphics, x,y, size, size);
        Painter.drawSprite(graphics, sprite, (x - frameOffset), y, 20);
    }


 }
