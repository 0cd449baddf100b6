/*
 * Returns a fixed, ordered set of furniture class keys as the keys of a LinkedHashMap whose values
 * are all null, for callers of the Order interface to walk in sequence. The map is built afresh on
 * every getSequence call, so each caller gets its own instance.
 */
package org.zenretec.glue.template.layout.layoutOrder.kecanting;

import com.ralranor.sweethome3d.model.HomePieceOfFurniture;

import java.util.LinkedHashMap;
import java.util.List;

import org.zenretec.glue.template.layout.layoutOrder.Order;

public class kecanting1 implements Order {

	@Override
	public LinkedHashMap<String, List<HomePieceOfFurniture>> getSequence() {
		// A LinkedHashMap keeps insertion order, and that order is what this method delivers; a
		// plain HashMap would return the keys in hash order and lose the sequence.
		LinkedHashMap<String, List<HomePieceOfFurniture>> result = new LinkedHashMap<String, List<HomePieceOfFurniture>>();

		result.put("qiangmiandiqi", null);
		result.put("", null);
		result.put("bizhi", null);
		result.put("cizhuan", null);
		// Putting a key that is already present only replaces its value and leaves its position
		// where its first put left it, so a repeated key adds no new entry.
		result.put("", null);
		result.put("chuang", null);
		result.put("zhuangtichuangsha", null);
		result.put("zuochuangsha", null);
		result.put("youchuangsha", null);
		result.put("zhengtichuangsha", null);
		result.put("zuochuanglian", null);
		result.put("youchuanglian", null);
		result.put("menkuang", null);
		result.put("", null);
		result.put("", null);
		result.put("beijingqiang", null);
		result.put("sanrenshafa", null);
		result.put("shuangrenshafa", null);
		result.put("danrenshafa", null);
		result.put("shafayi", null);
		result.put("shafadeng", null);
		result.put("tangyi", null);
		result.put("chaji", null);
		result.put("", null);
		result.put("taideng", null);
		result.put("luodideng", null);
		result.put("dianshiqiang", null);
		result.put("dianshigui", null);
		result.put("dianshi", null);
		result.put("yinxiang", null);		
		result.put("", null);
		result.put("kongtiao", null);
		result.put("", null);
		result.put("dimianpinhua", null);
		result.put("badaxian", null);
		result.put("ditan", null);
		result.put("", null);
		result.put("chazuobaiban", null);
		result.put("kaiduan", null);
		result.put("zhaopianqiang", null);
		result.put("", null);
		result.put("dianhua", null);
		result.put("shouji", null);
		result.put("pingban", null);
		result.put("penjing", null);
		result.put("xiangkuang", null);
		result.put("baijian", null);
		result.put("shuben", null);
		result.put("", null);
		result.put("lipinhe", null);
		result.put("zhongbiao", null);
		result.put("zhuangshitai", null);
		result.put("huapen", null);
		result.put("lajitong", null);
		result.put("", null);
		result.put("geduan", null);
		result.put("", null);
		result.put("zhengtidiaoding", null);
		result.put("peifengkou", null);
		result.put("bideng", null);
		result.put("tongdeng", null);
		result.put("diaodeng", null);
		result.put("shedeng", null);

		// Every value is still null here; the map carries only the set and order of the keys.
		return result;
	}

}
