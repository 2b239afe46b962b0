/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * The outline of a region in image pixels.
 */
public class RegionCoordinates {
	/**
	 * RECTANGLE: inclusive x1, y1, x2, y2; POLYGON, SECTOR and RING: x, y pairs; CIRCLE: cx, cy, rx, ry.
	 */
	public enum Shape {
		RECTANGLE, POLYGON, SECTOR, RING, CIRCLE
	}

	private final Shape shape;
	private final int[] coordinates;

	public RegionCoordinates(Shape shape, int... coordinates) {
		this.shape = shape;
		this.coordinates = coordinates;
	}

	public Shape getShape() {
		return shape;
	}

	public int[] getCoordinates() {
		return coordinates;
	}
}
