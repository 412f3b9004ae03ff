/*
 * Names the editor's tools as 26 enum constants, beginning with NONE, with no fields or methods.
 */
package app.adapter;

public enum EditorTool
{
	NONE,
	BRUSH,
	TEXT,
	ERASER,
	FILTER,
	EMOJI,
	CROP,
	STICKER,
	ADJUST,
	OVERLAY,
	INSTA,
	SPLASH,
	BLUR,
	MOSAIC,
	BEAUTY,
	LAYOUT,
	BORDER,
	RATIO,
	BACKGROUND,
	ROTATE,
	H_FLIP,
	V_FLIP,
	REPLACE,
	PIECE,
	COLOR,
	BLEND;
}
