/*
 * Holds three coordinate-type name strings and a public, mutable array of five ascending float
 * weights.
 */
package com.lannovia.recordinterest.utils.baidumap;

class Utils {

	/** 坐标系 */
	public static final String CoorType_BD09MC
		= "bd09", CoorType_BD09LL = "bd09ll",CoorType_GCJ02="gcj02";


	/** 权重数组 */
	public static float[] EARTH_WEIGHT = new float[]{0.1f,0.2f,0.4f,0.6f,0.8f};

}
