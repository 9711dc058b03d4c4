/*
 * Runs the first-run region load and reads the result back through RegionDao: all four provinces
 * as id:name in the order the DAO returns them, the two cities of province 330000, and the single
 * one of 110000.
 */
package com.syvivex.data;

import static org.junit.Assert.assertEquals;

import com.syvivex.utils.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegionXmlLoaderTest {

	@Test
	public void firstRunLoadFillsProvincesAndTheirCities() {
		RegionXmlLoader.loadRegionData();
		RegionDao dao = new RegionDao(Application.getInstance());

		List<String> provinces = new ArrayList<String>();
		// queryProvinces and queryCities return untyped elements, hence the casts.
		for (Object o : dao.queryProvinces()) {
			Province p = (Province) o;
			provinces.add(p.getProvId() + ":" + p.getProvName());
		}
		assertEquals("[110000:北京市, 310000:上海市, 330000:浙江省, 440000:广东省]", provinces.toString());

		List<String> cities = new ArrayList<String>();
		for (Object o : dao.queryCities("330000")) {
			cities.add(((CityRecord) o).getAreaName());
		}
		assertEquals("[杭州市, 宁波市]", cities.toString());
		assertEquals(1, dao.queryCities("110000").size());
	}
}
