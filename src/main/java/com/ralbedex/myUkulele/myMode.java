package com.ralbedex.myUkulele;

// Lists the play modes 1-4; the choice is stored as set_mode, which myUkulele's onStart turns into
// mode, set_pluck (modes 2 and up) and change (mode 4).
public class myMode extends myType {

	public myMode() {
		super("set_mode", R.array.modes);
	}
}
