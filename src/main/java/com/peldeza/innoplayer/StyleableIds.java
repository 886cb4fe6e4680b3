/*
 * Holds shared static int arrays of attribute resource ids for styleable lookups. Each array is
 * one attribute set, and an attribute's index in its array is the position used to read its value
 * back. The references are final but the elements are not, and every class using them shares the
 * same instances.
 */
package com.peldeza.innoplayer;

// Attribute resource ids for styleable lookups
public final class StyleableIds
{
	/**
	 * Nineteen consecutive ids; frameAttrs reuses five of them at other positions, so 0x7f01002a
	 * is index 5 here but index 1 there.
	 */
	public static final int[] mediaAttrs = new int[] 
	{
		0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 
		0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 
		0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 
		0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037
	};
	
	public static final int[] gravityAttrs = new int[] {
		0x010100b3
	};

	/**
	 * Seven consecutive ids starting at 0x7f010000, read back by index 0 to 6.
	 */
	public static final int[] textAttrs = new int[] {
		0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 
		0x7f010005, 0x7f010006
	};

	public static final int[] layoutAttrs = new int[] {
		0x0101013f
	};
    
	/**
	 * Zero entries, so a lookup with it has no index to read.
	 */
	public static final int[] emptyAttrs = new int[0];

	public static final int[] frameAttrs = new int[] 
	{
		0x7f010026, 0x7f01002a, 0x7f01002b, 0x7f01002f, 0x7f010031
	};
	
	public static final int[] sizeAttrs = new int[] {
		0x7f01006a, 0x7f01006b
	};
	
	public static final int[] spinnerAttrs = new int[] {
		0x7f01006e, 0x7f01006f, 0x7f010070
	};
	
	public static final int[] iconAttrs = new int[] {
		0x7f01006d
	};
	
	public static final int[] switchAttrs = new int[] {
		0x7f01002e, 0x7f010055, 0x7f010056
	};
	
	/**
	 * The trailing comma after the last id adds no element, leaving 14 entries.
	 */
	public static final int[] tabAttrs = new int[] {
		0x7f010071, 0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076, 
		0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c, 
		0x7f01007d, 0x7f01007e, 
	};
	
	public static final int[] viewAttrs = new int[] {
		0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0	
	};
	
	/**
	 * Seventeen entries; 0x0101000e, 0x010100d0 and 0x01010194 also appear in viewAttrs, at
	 * different indexes.
	 */
	public static final int[] windowAttrs = new int[] 
	{
		0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 
		0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3,
		0x010101e4, 0x010101e5, 0x0101026f, 0x7f01004d, 0x7f01004e,
		0x7f01004f, 0x7f010050,
	};
	
	public static final int[] dialogAttrs = new int[] 
	{
		0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f,
		0x01010130, 0x01010131, 0x01010435
	};
	
	public static final int[] progressBarAttrs = new int[] 
	{
		0x0101011f, 0x01010120, 0x01010136, 0x01010137, 0x01010138,
		0x0101013c, 0x0101013f, 0x01010140
	};
	
	/**
	 * Shares 0x0101011f with progressBarAttrs, at index 0 in both arrays.
	 */
	public static final int[] seekAttrs = new int[] 
	{
		0x0101011f, 0x01010220, 0x01010264, 0x7f01005a, 0x7f01005b
	};
	
	public static final int[] seekBarAttrs = new int[] 
	{
		0x01010142, 0x01010143,
	};
	
	public static final int[] progressAttrs = new int[] 
	{
		0x010100af, 0x01010175, 0x01010176, 0x01010262, 0x010102ac, 
		0x010102ad, 0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054,
	};
	
	public static final int[] buttonAttrs = new int[] 
	{
		0x01010033, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a,
		0x7f01004b, 0x7f01004c,
	};
	
	public static final int[] checkAttrs = new int[] 
	{
		0x010100da, 0x7f010038, 0x7f010039
	};
	
	public static final int[] radioAttrs = new int[] 
	{
		0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082
	};
	
	/**
	 * Eleven consecutive ids; the trailing comma adds no element.
	 */
	public static final int[] themeAttrs = new int[] 
	{
		0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087,
		0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c,
		0x7f01008d, 
	};
}
