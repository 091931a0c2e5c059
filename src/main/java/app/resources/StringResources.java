/*
 * Maps string names to int identifiers. As in the other tables, values given in a declaration are
 * inlined into callers at compile time, while the blank finals are read at run time after the
 * static block below has set them.
 */
package app.resources;

public final class StringResources {
	public static final int abc_action_bar_home_description = 2131820558;
	/**
	 * Assigned 2131820559 in the static block, between abc_action_bar_home_description at
	 * 2131820558 and the overflow description at 2131820560. The run stays consecutive, 28 values
	 * in all, up to androidx_startup at 2131820585.
	 */
	public static final int abc_action_bar_up_description;
	public static final int abc_action_menu_overflow_description = 2131820560;
	public static final int abc_action_mode_done = 2131820561;
	public static final int abc_activity_chooser_view_see_all = 2131820562;
	public static final int abc_activitychooserview_choose_application = 2131820563;
	public static final int abc_capital_off = 2131820564;
	public static final int abc_capital_on = 2131820565;
	public static final int abc_menu_alt_shortcut_label;
	public static final int abc_menu_ctrl_shortcut_label;
	public static final int abc_menu_delete_shortcut_label;
	public static final int abc_menu_enter_shortcut_label;
	public static final int abc_menu_function_shortcut_label;
	public static final int abc_menu_meta_shortcut_label;
	public static final int abc_menu_shift_shortcut_label;
	public static final int abc_menu_space_shortcut_label;
	public static final int abc_menu_sym_shortcut_label;
	public static final int abc_prepend_shortcut_label;
	public static final int abc_search_hint = 2131820576;
	public static final int abc_searchview_description_clear = 2131820577;
	public static final int abc_searchview_description_query = 2131820578;
	public static final int abc_searchview_description_search;
	public static final int abc_searchview_description_submit = 2131820580;
	public static final int abc_searchview_description_voice = 2131820581;
	public static final int abc_shareactionprovider_share_with = 2131820582;
	public static final int abc_shareactionprovider_share_with_application = 2131820583;
	public static final int abc_toolbar_collapse_description = 2131820584;
	public static final int androidx_startup = 2131820585;
	/**
	 * This name and the status bar overflow name below break the run, at 2131820827 and
	 * 2131820846.
	 */
	public static final int search_menu_title = 2131820827;
	public static final int status_bar_notification_info_overflow = 2131820846;

	static {
		// The ten shortcut-label fields take the consecutive values 2131820566 to 2131820575, one
		// per name in the order declared above.
		abc_action_bar_up_description = 2131820559;
		abc_menu_alt_shortcut_label = 2131820566;
		abc_menu_ctrl_shortcut_label = 2131820567;
		abc_menu_delete_shortcut_label = 2131820568;
		abc_menu_enter_shortcut_label = 2131820569;
		abc_menu_function_shortcut_label = 2131820570;
		abc_menu_meta_shortcut_label = 2131820571;
		abc_menu_shift_shortcut_label = 2131820572;
		abc_menu_space_shortcut_label = 2131820573;
		abc_menu_sym_shortcut_label = 2131820574;
		abc_prepend_shortcut_label = 2131820575;
		abc_searchview_description_search = 2131820579;
	}
}
