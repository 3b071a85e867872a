/*
 * Mutable, publicly accessed holder for one ad's fields. reset() returns every field to an empty
 * value (empty strings, zeros, false, AdType.error), so one instance can be reused from ad to ad.
 */
package com.elvano.crosspromotion.datastruc;

import com.elvano.crosspromotion.enumeration.AdType;

/**
 * 一条广告的数据
 */
public class AdDataStruc {
	public String ad_res_id;
	public AdType ad_type;
	public int orientation;
	public String redirect_url;
	public int close_count_down_value;
	public boolean close_count_down_switch;
	public String ad_res_url;
	public String downloaded_url;
	public String ad_res_name;
	public String item_id;
	public int item_count;
	public int enter_game_rate;
	public int switch_rate;
	public int random_rate;

	public void reset(){
		ad_res_id = "";
		ad_type = AdType.error;
		orientation = 0;
		redirect_url = "";
		close_count_down_value = 0;
		close_count_down_switch = false;
		ad_res_url = "";
		downloaded_url = "";
		ad_res_name = "";
		item_id = "";
		item_count = 0;
		enter_game_rate = 0;
		switch_rate = 0;
		random_rate = 0;
	}
}
