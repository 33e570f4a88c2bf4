/*
 * Two box identifiers whose toString gives lowercase text, for example BOX2 gives "box2".
 */
package de.oblatix.business.onetwothreetv.base.apis;

public enum BoxType {
	BOX1("box1"),
	BOX2("box2");

	private String name;

	BoxType(String name){
		this.name = name;
	}

	@Override
	public String toString(){
		return name;
	}
}
