/*
 * Draws a bond between two asset sprites as a line with direction arrows, and keeps a per-bond
 * record of the relationship types that link the two assets. The constructor and update methods
 * scan one asset's relationship entries for those that name the other asset. They count the
 * matching types into the caller's per-asset maps and store each match in relationMap, typed -1
 * for inbound and 1 for outbound. Each method that adds or removes relationMap entries ends in
 * generatePosFactor, whose result drawImage reads to draw one inbound line, one outbound line, or
 * two parallel lines in separate colors. The delete methods undo those counts in the caller's
 * maps.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Create/Delete bond line based on asset relation
 * 
 */
public class DirectedBondElement extends BondElement {
	private static int COLOR = 0xFF00000;
	/**
	 * Distance in pixels between the two parallel lines drawn for a two-way bond; each line is
	 * shifted GAP/2 = 5 px off the centre line.
	 */
	private static int GAP = 10;
	/**
	 * Shared arrow builder; its three Point objects are reused on every call, so shapes are built
	 * one at a time.
	 */
	private ArrowHolder ah = new ArrowHolder();

	/**
	 * Set to 1 when relationMap holds only outbound (type 1) keys, -1 when it holds only inbound
	 * (type -1) keys, and 0 when it holds both; drawImage switches on it.
	 */
	private int posFactor;

	/**
	 * Relationship types shown by this bond; the keys carry the direction, and every value written
	 * here is -1, so only the key set matters to the drawing and color code.
	 */
	private Map<InOutRelationType, Integer> relationMap = new HashMap<InOutRelationType, Integer>();

	/**
	 * Create Bond element considering the relationship of two assets
	 * 
	 * @param elementA
	 * @param elementB
	 * @param mapA
	 *            used to store the relation between two assets
	 * @param mapB
	 *            used to store the relation between two assets
	 * @param isAUpdated
	 * @param isBUpdated
	 * @throws Exception
	 *             if neither map has been updated
	 */
	public DirectedBondElement(CanvasSprite elementA, CanvasSprite elementB,
			Map<InOutRelationType, Integer> mapA,
			Map<InOutRelationType, Integer> mapB, boolean isAUpdated,
			boolean isBUpdated) throws Exception {
		super(ElementTypes.DIRECTED_BOND_ELEMENT_TYPE, elementA, elementB);

		if (!isAUpdated && !isBUpdated) {
			throw new Exception(
					"two map can not be false at the same time");
		}
		// When A's map is not updated, the scan runs from B's side with exchanged=true, so the
		// directions stored in relationMap are flipped back to A's point of view; otherwise A's
		// relationships are scanned directly.
		if (!isAUpdated) {
			recordRelation((ExplorerAssetElement) elementB, mapB,
					(ExplorerAssetElement) elementA, mapA, true, true);

		} else {
			recordRelation((ExplorerAssetElement) elementA, mapA,
					(ExplorerAssetElement) elementB, mapB, false, true);
		}

	}

	/**
	 * Takes each relationship entry of assetA whose related id and version equal assetB's
	 * identification. Its forward type (as -1) and reverse type (as 1) are recorded only if mapA
	 * already has that key, so mapA acts as a filter and gains no new keys. When updateB is set,
	 * mapB gets the same relationship with the opposite direction, inserted at 1 or incremented.
	 */
	private void recordRelation(ExplorerAssetElement assetA,
			Map<InOutRelationType, Integer> mapA, ExplorerAssetElement assetB,
			Map<InOutRelationType, Integer> mapB, boolean exchanged,
			boolean updateB) {
		InOutRelationType inr = null;
		for (SearchRelationshipInformationSO sri : assetA.getInfo()
				.getRelationshipInformation()) {

			if (assetB.getInfo().getIdentification().equals(
					new AssetIdentification(sri.getRelatedAssetId(), sri
							.getRelatedAssetVersion()))) {

				/***************************************
				 * Update relation map for asset A
				 ***************************************/
				inr = new InOutRelationType(sri.getRelationshipType(), sri
						.getDisplayRelationshipType(), -1);
				/*
				 * Relation direction is from asset B to asset A
				 */
				if (mapA.containsKey(inr)) {
					mapA.put(inr, mapA.get(inr) + 1);
					if (!exchanged) {
						relationMap.put(inr, -1);
					} else {
						// With exchanged set, assetA is element B, so the stored direction is
						// flipped to read from element A: an inbound -1 on B becomes an outbound
						// 1.
						inr.setType(1);
						relationMap.put(inr, -1);
					}
					/***************************************
					 * Update relationship map for asset B
					 ***************************************/
					if (updateB) {
						// Asset B sees this relationship from the other end, hence type 1 here
						// against -1 for asset A.
						InOutRelationType inrB = new InOutRelationType(inr
								.getRelationship(), inr.getDisplayRelationName(), 1);
						if (!mapB.containsKey(inrB)) {
							mapB.put(inrB, 1);
						} else {
							mapB.put(inrB, mapB.get(inrB) + 1);
						}
					}
				}
				// The reverse name is checked on its own as outbound from asset A, so one entry
				// can add both an inbound and an outbound key.
				inr = new InOutRelationType(
						sri.getReverseRelationshipType(),
						sri.getDisplayReverseRelationshipType(),1);
				/*
				 * Relation direction is from asset A to asset B
				 */
				if (mapA.containsKey(inr)) {
					mapA.put(inr, mapA.get(inr) + 1);
					if (!exchanged) {
						relationMap.put(inr, -1);
					} else {
						// Flipped to -1 for the same reason as in the inbound case above.
						inr.setType(-1);
						relationMap.put(inr, -1);
					}
					if (updateB) {
						InOutRelationType inrB = new InOutRelationType(inr
								.getRelationship(), inr.getDisplayRelationName(), -1);
						if (!mapB.containsKey(inrB)) {
							mapB.put(inrB, 1);
						} else {
							mapB.put(inrB, mapB.get(inrB) + 1);
						}
					}
				}

			}
		}

		generatePosFactor();
	}

	/**
	 * Same scan as recordRelation, but a key is taken only when its count in mapA is negative, and
	 * the increment moves that count one step toward zero; keys with zero or positive counts are
	 * skipped.
	 */
	private void recordRelationForExistingBond(ExplorerAssetElement assetA,
			Map<InOutRelationType, Integer> mapA, ExplorerAssetElement assetB,
			Map<InOutRelationType, Integer> mapB, boolean exchanged,
			boolean updateB) {
		InOutRelationType inr = null;
		for (SearchRelationshipInformationSO sri : assetA.getInfo()
				.getRelationshipInformation()) {

			if (assetB.getInfo().getIdentification().equals(
					new AssetIdentification(sri.getRelatedAssetId(), sri
							.getRelatedAssetVersion()))) {

				/***************************************
				 * Update relation map for asset A
				 ***************************************/
				inr = new InOutRelationType(sri.getRelationshipType(), sri
						.getDisplayRelationshipType(), -1);
				/*
				 * Relation direction is from asset B to asset A
				 */
				if (mapA.containsKey(inr) && mapA.get(inr) < 0) {
					mapA.put(inr, mapA.get(inr) + 1);
					if (!exchanged) {
						relationMap.put(inr, -1);
					} else {
						inr.setType(1);
						relationMap.put(inr, -1);
					}
					/***************************************
					 * Update relationship map for asset B
					 ***************************************/
					if (updateB) {
						InOutRelationType inrB = new InOutRelationType(inr
								.getRelationship(), inr.getDisplayRelationName(), 1);
						if (!mapB.containsKey(inrB)) {
							mapB.put(inrB, 1);
						} else {
							mapB.put(inrB, mapB.get(inrB) + 1);
						}
					}
				}
				inr = new InOutRelationType(
						sri.getReverseRelationshipType(),
								sri.getDisplayReverseRelationshipType(),1);
				/*
				 * Relation direction is from asset A to asset B
				 */
				if (mapA.containsKey(inr) && mapA.get(inr) < 0) {
					mapA.put(inr, mapA.get(inr) + 1);
					if (!exchanged) {
						relationMap.put(inr, -1);
					} else {
						inr.setType(-1);
						relationMap.put(inr, -1);
					}
					if (updateB) {
						InOutRelationType inrB = new InOutRelationType(inr
								.getRelationship(), inr.getDisplayRelationName(), -1);
						if (!mapB.containsKey(inrB)) {
							mapB.put(inrB, 1);
						} else {
							mapB.put(inrB, mapB.get(inrB) + 1);
						}
					}
				}

			}
		}

		generatePosFactor();
	}

	/**
	 * Stops scanning once both directions are seen. Example: keys typed {-1, 1} give 0, {1, 1}
	 * give 1 and {-1} gives -1. An empty map sets neither flag and leaves posFactor at its
	 * previous value.
	 */
	private void generatePosFactor() {

		InOutRelationType tmpinr = null;
		boolean inflag = false;
		boolean outflag = false;
		Iterator<InOutRelationType> ite = relationMap.keySet().iterator();
		while (ite.hasNext()) {
			tmpinr = ite.next();
			if (tmpinr.getType() == -1 && !inflag) {
				inflag = true;
			}
			if (tmpinr.getType() == 1 && !outflag) {
				outflag = true;
			}
			if (outflag && inflag) {
				/**************************************
				 * In Out
				 **************************************/
				posFactor = 0;
				break;
			}
		}
		if (outflag && !inflag) {
			/**************************************
			 * Out bound ->
			 **************************************/
			posFactor = 1;
		} else if (!outflag && inflag) {
			/**************************************
			 * In bound <-
			 **************************************/
			posFactor = -1;
		}
	}

	/**
	 * The exchanged flag picks whose relationship entries are scanned: element B's when true,
	 * element A's otherwise. The caller's mapA always pairs with the scanned element and mapB with
	 * the other.
	 */
	public void updateRelationMap(Map<InOutRelationType, Integer> mapA,
			Map<InOutRelationType, Integer> mapB, boolean exchanged) {

		if (exchanged) {
			recordRelationForExistingBond((ExplorerAssetElement) this
					.getElementB(), mapA, (ExplorerAssetElement) this
					.getElementA(), mapB, exchanged, true);
		} else {
			recordRelationForExistingBond((ExplorerAssetElement) this
					.getElementA(), mapA, (ExplorerAssetElement) this
					.getElementB(), mapB, exchanged, true);
		}
	}

	public void updateRelationMapWhenDeleteDirectedBond(boolean isAUpdated,
			boolean isBUpdated, Map<InOutRelationType, Integer> mapA,
			Map<InOutRelationType, Integer> mapB) {

		// Nothing to undo when both sides are marked updated.
		if (isAUpdated && isBUpdated) {
			return;
		}

		//clean up relation map
		for (InOutRelationType ior : relationMap.keySet().toArray(
				new InOutRelationType[0])) {
			// Each relationMap key must be present in mapA. Its count drops by one and the key is
			// removed at zero: a count of 1 is removed, a count of 3 becomes 2.
			if (!isAUpdated) {
				if(mapA.get(ior)-1==0){
					mapA.remove(ior);
				}else{
					mapA.put(ior, mapA.get(ior) - 1);
				}
			}
			if (!isBUpdated) {
				/****************************************
				 * Update relation map for asset B
				 ****************************************/
				ior.setReverseType();
				if(mapB.get(ior)-1==0){
					mapB.remove(ior);
				}else{
					mapB.put(ior, mapB.get(ior) - 1);
				}
			}
		}
	}

	/**
	 * Drops from this bond every relation also found in mapDeleted, the map of the asset being
	 * deleted. It decrements the other asset's count: mapA when forA is false, or mapB under the
	 * opposite direction when forA is true.
	 */
	public void updateRelationMapWhenDeleteDirectedBond(
			Map<InOutRelationType, Integer> mapA,
			Map<InOutRelationType, Integer> mapB,
			Map<InOutRelationType, Integer> mapDeleted, boolean forA) {
		List<InOutRelationType> deletedRelationList = new ArrayList<InOutRelationType>();
		/********************************************
		 * Update asset A map if asset B is delete
		 ********************************************/
		Map<InOutRelationType, Integer> mapDeletedA;
		// When the deleted map belongs to B, its keys are rebuilt with reversed direction so they
		// compare against relationMap, which is kept from A's side; each copy keeps the original
		// count.
		if (!forA) {
			mapDeletedA = new HashMap<InOutRelationType, Integer>(0);
			for (InOutRelationType tmpior : mapDeleted.keySet().toArray(
					new InOutRelationType[0])) {
				InOutRelationType ior = new InOutRelationType(tmpior
						.getRelationship(), tmpior.getDisplayRelationName(), tmpior
						.getType());
				Integer tmpCount = mapDeleted.get(ior);
				ior.setReverseType();
				mapDeletedA.put(ior, tmpCount);
			}
		} else {
			mapDeletedA = new HashMap<InOutRelationType, Integer>(mapDeleted);
		}

		/******************************************************************
		 * check every relation in deleted map to decide if need to delete
		 ******************************************************************/
		for (InOutRelationType tmpior : relationMap.keySet().toArray(
				new InOutRelationType[0])) {
			InOutRelationType ior = new InOutRelationType(tmpior
					.getRelationship(), tmpior.getDisplayRelationName(), tmpior
					.getType());
			// Matches are collected here and removed from relationMap only after the loop.
			if (mapDeletedA.containsKey(ior)) {
				deletedRelationList.add(ior);
				if (!forA) {
					/**************************
					 * ... update asset A map
					 **************************/
					if(mapA.get(ior)-1==0){
						mapA.remove(ior);
					}else{
						mapA.put(ior, mapA.get(ior) - 1);
					}
				} else {
					/**************************************
					 * ... update relation map for asset B
					 **************************************/
					ior = new InOutRelationType(ior.getRelationship(), ior
							.getDisplayRelationName(), -ior.getType());
					// B's map holds the relation from the other end, hence the negated type in
					// this lookup key.
					if(mapB.get(ior)-1==0){
						mapB.remove(ior);
					}else{
						mapB.put(ior, mapB.get(ior) - 1);
					}
				}

			}
		}

		/***************************
		 * clear deleted relations
		 ***************************/
		for (InOutRelationType tmpior : deletedRelationList
				.toArray(new InOutRelationType[0])) {
			relationMap.remove(tmpior);
		}

		// Recomputed because entries may have been removed; an emptied map leaves the old
		// posFactor.
		generatePosFactor();
	}

	/**
	 * Sums the hashCodes of all relationship names in relationMap, wrapping on int overflow. new
	 * Color(int) keeps the low 24 bits as RGB with full alpha. Example: hashes 0x000100 and
	 * 0x000020 give 0x000120, which is red 0, green 1, blue 32.
	 */
	private int generateDirectedBondColor() {

		int color = 0;

		for (InOutRelationType ior : relationMap.keySet()) {
			color += ior.getRelationship().hashCode();
		}
		return color;
	}

	/**
	 * Same sum restricted to keys of one direction, so the inbound and outbound lines of a two-way
	 * bond get separate colors.
	 */
	private int generateDirectedBondColor(int relationType) {

		int color = 0;

		for (InOutRelationType ior : relationMap.keySet()) {
			if (ior.getType() == relationType) {
				color += ior.getRelationship().hashCode();
			}
		}
		return color;
	}

	/**
	 * Draw image by using Graphic2D and offset
	 * 
	 * @param g
	 * @param xOffset
	 * @param yOffset
	 */
	protected void drawImage(Graphics2D g, int xOffset, int yOffset) {
		Shape s = null;
		// posFactor only ever holds -1, 0 or 1.
		switch (posFactor) {
		case 0:
			/******************************************
			 * Direct bond including In bond and-out bond
			 ******************************************/
			super.setBond(g, xOffset, yOffset);
			// The cast requires setBond to have left a Line2D.Double as the shape.
			Line2D.Double line = (Line2D.Double) this.getShape();
			Line2D.Double lineIn = new Line2D.Double(line.getX1(), line.getY1(),
					line.getX2(), line.getY2());
			Line2D.Double lineOut = new Line2D.Double(line.getX1(), line
					.getY1(), line.getX2(), line.getY2());
			// Both copies start on the centre line and are moved GAP/2 to opposite sides.
			calculateInOutBondPoint(line, lineIn, lineOut, GAP);
			/*******************************
			 * Draw in-bond arrow
			 *******************************/
			g.setPaint(new Color(generateDirectedBondColor(-1)));
			g.draw(lineIn);
			// The arrow's base sits at the midpoint and its tip points toward the first endpoint;
			// each coordinate sum is cast to int before halving, so the midpoint is truncated.
			s = ah.getArrowShape(new Point((int) lineIn.x1, (int) lineIn.y1),
					new Point((int) (lineIn.x2 + lineIn.x1) / 2,
							(int) (lineIn.y2 + lineIn.y1) / 2));
			g.fill(s);
			/*******************************
			 * Draw out-bond arrow
			 *******************************/
			g.setPaint(new Color(generateDirectedBondColor(1)));
			g.draw(lineOut);
			// Mirror of the inbound arrow, with its tip toward the second endpoint.
			s = ah.getArrowShape(new Point((int) lineOut.x2,
					(int) lineOut.y2), new Point(
					(int) (lineOut.x1 + lineOut.x2) / 2,
					(int) (lineOut.y1 + lineOut.y2) / 2));
			g.fill(s);
			break;
		case 1:
			/************************
			 * Draw out-bond arrow
			 ************************/
			super.drawImage(g, xOffset, yOffset);
			this.setColor(new Color(generateDirectedBondColor()));
			Line2D.Double line1 = (Line2D.Double) this.getShape();
			// A single arrow at the midpoint pointing to the second endpoint, as in the outbound
			// half of case 0.
			s = ah.getArrowShape(new Point((int) line1.x2, (int) line1.y2),
					new Point((int) (line1.x1 + line1.x2) / 2,
							(int) (line1.y1 + line1.y2) / 2));
			g.fill(s);
			break;
		case -1:
			/*********************
			 * Draw in-bond arrow
			 *********************/
			super.drawImage(g, xOffset, yOffset);
			this.setColor(new Color(generateDirectedBondColor()));
			Line2D.Double line2 = (Line2D.Double) this.getShape();
			// A single arrow at the midpoint pointing to the first endpoint.
			s = ah.getArrowShape(new Point((int) line2.x1, (int) line2.y1),
					new Point((int) (line2.x2 + line2.x1) / 2,
							(int) (line2.y2 + line2.y1) / 2));
			g.fill(s);
			break;
		}

	}

	/**
	 * Shifts the two copies by a vector perpendicular to the line with length gap/2. For a
	 * non-horizontal line, ratio = dx/dy and (deltaX, -deltaY) = deltaX·(1, -ratio), which is
	 * orthogonal to (dx, dy). Example: (0,0) to (0,100) gives ratio 0, deltaX 5 and deltaY 0, so
	 * lineIn runs at x=5 and lineOut at x=-5.
	 */
	private void calculateInOutBondPoint(Line2D.Double line,
			Line2D.Double lineIn, Line2D.Double lineOut, int gap) {

		double x1 = line.getX1();
		double x2 = line.getX2();
		double y1 = line.getY1();
		double y2 = line.getY2();
		double deltaY;
		double deltaX;

		// Lines with |dy| under 1e-6 are treated as horizontal to avoid dividing by zero; lineIn
		// moves 5 px up and lineOut 5 px down.
		if (1e-6 <= Math.abs(y2 - y1)) {
			double ratio = (x2 - x1) / (y2 - y1);
			deltaX = Math.sqrt((gap / 2 * (gap / 2))
					/ (ratio * ratio + 1));
			deltaY = deltaX * ratio;
		} else {
			deltaX = 0;
			deltaY = gap / 2;
		}
		lineIn.setLine(line.getX1() + deltaX, line.getY1() - deltaY, line
				.getX2()
				+ deltaX, line.getY2() - deltaY);
		lineOut.setLine(line.getX1() - deltaX, line.getY1() + deltaY, line
				.getX2()
				- deltaX, line.getY2() + deltaY);
	}

	/**
	 * Ordered comparison: equal only to a directed-type bond with the same element A and the same
	 * element B, so A-B and B-A differ; relationMap is not compared.
	 */
	public boolean equals(Object ob) {
		if (ob == null || !(ob instanceof BondElement)) {
			return false;
		}
		BondElement bond = (BondElement) ob;
		if (ElementTypes.DIRECTED_BOND_ELEMENT_TYPE == bond.getType()
				&& bond.getElementA().equals(this.getElementA())
				&& bond.getElementB().equals(this.getElementB())) {
			return true;
		}
		return false;
	}

	/**
	 * Arrow
	 */
	public class ArrowHolder {
		public final static int DEFAULT_LENGTH = 12;
		public final static int DEFAULT_WIDTH = 6;
		/**
		 * Holds the base corners p0 and p1 and the tip p2; GeneralPath takes their coordinates by
		 * value, so a returned shape is unaffected by later calls.
		 */
		private Point[] points = new Point[3];
		public ArrowHolder(){
			for(int i=0;i<points.length;i++){
				points[i]=new Point();
			}
		}

		public GeneralPath getArrowShape(Point start, Point end) {

			return getArrowShape(start, end, DEFAULT_WIDTH, DEFAULT_LENGTH);
		}

		/**
		 * Builds a triangle whose base, width wide, is centred on end and perpendicular to the
		 * start-end line, and whose tip lies length pixels from end toward start, so the arrow
		 * points at start.
		 */
		public GeneralPath getArrowShape(Point start, Point end, int width,
				int length) {
			/**************************************************
			 * calculate p2 point first the line formula is
			 * (x-x0)/(x1-x0)=(y-y0)/(y1-y0)
			 * x0= start.x , x1=end.x , y0=start.y , y1=end.y
			 * get formula:
			 *       
			 * (y-y0)/(x-x0) = (y1-y0)/(x1-x0)    
			 * (y-y0)*(y-y0) + (x-x0)*(x-x0) =length*length
			 *  
			 * y = y1 + +-length^2/[(x1-x0)^2+(y1-y0)^2]     
			 * x = x1 +(y1 - y)*(x1-x0)/(y1-y0)
			 * 
			 */
			/********************************
			 * Value of p2 : x2 y2
			 ********************************/
			double radio = 0;
			double deltaY;
			double deltaX;
			if (1e-6 < Math.abs(end.getY() - start.getY())) {
				radio = (end.getX() - start.getX()) / (end.getY() - start.getY());
				// deltaY has magnitude length/sqrt(radio²+1) and is negated when end has the
				// larger y, so the tip moves back toward start. Example: start (0,0) and end
				// (0,20) give radio 0, deltaY -12 and the tip at (0,8).
				deltaY = Math.sqrt((length *length) / (radio * radio + 1));
				if (1e-6 < end.getY() - start.getY()) {
					deltaY *= -1;
				}
				deltaX = radio * deltaY;
			} else {
				// Horizontal shaft: the tip lies length to the left of end when end is right of
				// start, otherwise to the right.
				deltaY = 0;
				if (1e-6 >= (end.getX() - start.getX())) {
					deltaX = length;
				} else {
					deltaX = -length;
				}
			}

			points[2].setLocation(end.getX() + deltaX, end.getY() + deltaY);

			/*****************************************************************
			 * calculate p0 point second, the width line formula is
			 * (x-x0)*(x-x0) + (y-y0)*(y-y0) = width/2*wdth/2
			 * (x-x0)*(x1-x0)+(y-y0)*(y1-y0)=0;
			 * get formula:
			 * 
			 * y-y0=+-width^2/2/[(x1-x0)^2/(y1-y0)^2+1] 
			 * 	   x-x0=(y0-y)*((x1-x0)/(y1-y0))
			 * 
			 * 
			 ********************************************************************/

			/********************************
			 * Value of p0: x0 y0
			 ********************************/
			if (1e-6 < Math.abs(radio)) {
				// The base runs along slope -1/radio, perpendicular to the shaft. width / 2 *
				// width / 2 evaluates left to right: for width 6 it is (3*6)/2 = 9, the square of
				// the half-width 3.
				double radioW = -1 / radio;
				deltaY = Math.sqrt(width / 2 * width / 2
						/ (radioW * radioW + 1));
				deltaX = radioW * deltaY;
			} else {
				// radio near zero means a horizontal shaft (vertical base) or a vertical shaft
				// (horizontal base); radio also stays 0 when dy was tiny.
				if (1e-6 >= Math.abs(end.getY() - start.getY())) {
					deltaY = width / 2;
					deltaX = 0;
				} else {
					deltaY = 0;
					deltaX = width / 2;
				}
			}

			// The base corners lie half the width on each side of end.
			points[0].setLocation(end.getX() + deltaX, end.getY() + deltaY);
			points[1].setLocation(end.getX() - deltaX, end.getY() - deltaY);

			/*****************
			 * Set points
			 *****************/
			GeneralPath polyline = new GeneralPath(GeneralPath.WIND_EVEN_ODD,
					points.length);
			// Goes p0, p1, p2 and closes, giving a triangle.
			polyline.moveTo(points[0].getX(), points[0].getY());
			for (int i = 1; i < points.length; i++) {
				polyline.lineTo(points[i].getX(), points[i].getY());
			}
			polyline.closePath();
			return polyline;
		}

	}

	public int getPosFactor() {
		return posFactor;
	}
	/**
	 * True once any relationship was recorded and not removed since.
	 */
	public boolean hasRelation(){
		return !relationMap.isEmpty();
	}
	/**
	 * Returns the live map, not a copy, so callers' changes alter this bond's drawing.
	 */
	public Map<InOutRelationType, Integer> getRelationMap() {
		return relationMap;
	}
}
