/*
 * Reports overlapping furniture when at least one piece of the pair has a class in the fixed list
 * m. doFilter walks the current home copy's furniture and compares each listed piece with every
 * other piece. A pair overlaps when their vertical ranges overlap and the listed piece's shape
 * intersects the other's bounding box. The first such pair, in furniture order, adds a message
 * naming the listed piece's class and ends the check.
 */
package org.zenretec.glue.filter.rules;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zenretec.glue.filter.GFilter;
import org.zenretec.glue.filter.GRequest;
import org.zenretec.glue.filter.GResponse;

/**
 * 此类表示检测不允许被压大物品之上的模型的判定
 */
public class ModleOfIntersection implements GFilter {

	@Override
	public void doFilter(GRequest request, GResponse response, GFilter chain) {
		HomeController hc = (HomeController) request.getParameter();
		Home home = hc.getCurrentHomeCopy();
		List<HomePieceOfFurniture> furnitures = home.getFurniture();

		HomePieceOfFurniture hpf = null;
		String[] m = new String[]{"taideng", "penjing", "xiangkuang", "jingzi", "zhongbiao", "yinxiang", "qiang", "beijingqiang", "dianshiqiang", "zhaopianqiang", "chuang"
				, "kaiguan", "bihua", "zuochuanglian", "youchuanglian", "zuochuangsha", "youchuangsha", "bilu", "luomazhu"
				, "ditai", "diaoding", "louti", "dianhua", "shouji", "pingban", "dianshi", "diannao", "kongtiao", "bingxiang"
				, "yinshuiji", "xiyiji", "gongfangji", "yingdieji", "xianshiqi", "jianceshebei", "touyingyi", "dayinji"
				, "youyanji", "youyanzao", "chuang", "chuangtougui", "danrenchuang", "shuangrenchuang", "tatami", "yigui"
				, "woshichuwugui", "chuanyijing", "canju", "chaju", "jiuju", "danrenshafa", "shuangrenshafa", "sanrenshafa"
				, "zuheshafa", "wudougui", "ketingchuwugui", "xiegui", "dianshigui", "mentinggui", "baijia", "bogujia"
				, "zhuangshigui", "chaji"};
		List<String> modle = new ArrayList<String>();
		List<String> dlist = Arrays.asList(m);
		
		// A null or empty furniture list adds nothing.
		if (furnitures != null && furnitures.size() != 0 ) {
			for (HomePieceOfFurniture homePieceOfFurniture : furnitures) {
				String caz = homePieceOfFurniture.getClazz();
				// A piece with a null or empty class is skipped as the outer piece, but it can
				// still be the other piece of a pair.
				if(caz == null || "".equals(caz)){
					continue;
				}
				// Every piece with a class is printed to standard output, whether or not it is in
				// the list.
				System.out.println(homePieceOfFurniture.getClazz());
				if (dlist.contains(caz)) {// 判断 数组的内容是否包含判断的模型所属类名
					for (HomePieceOfFurniture homePieceOfFurniture2 : furnitures) {
	                    // A piece is never compared with itself.
	                    if(homePieceOfFurniture2.equals(homePieceOfFurniture))
	                    	continue;
	                    if(homePieceOfFurniture2 == homePieceOfFurniture){
	                    	continue;
	                    }
	                    float e2 = homePieceOfFurniture2.getElevation();
	                    float e3 = homePieceOfFurniture.getElevation();
	                    float h1 = homePieceOfFurniture2.getHeight();
	                    float h2 = homePieceOfFurniture.getHeight();
	                    // Vertical ranges are half-open, from elevation up to elevation plus
	                    // height. The branch picks the piece that starts higher and asks whether
	                    // it starts below the other's top. Example: a listed piece at 0 with
	                    // height 80 and another at 80 gives 80 < 80, which is false, so stacking
	                    // exactly on top is not an overlap; a piece at 79 would be.
	                    if(e2 >= e3){
	                    	if(e2 < (e3+h2)){
	                    		// Only the listed piece's exact shape is tested, against the other
	                    		// piece's bounding rectangle, so the shape test is not symmetric
	                    		// between the two pieces.
	                    		if(homePieceOfFurniture.getShape().intersects(homePieceOfFurniture2.getShape().getBounds2D())){
	                    			response.addInfo("您摆放的模型"+homePieceOfFurniture.getClazz()+"家具有重叠！");
	    							return ;
	                    		}
	                    	}
	                     }else{
	                    	 if(e3 < (e2+h1)){
	                    		 if(homePieceOfFurniture.getShape().intersects(homePieceOfFurniture2.getShape().getBounds2D())){
	                     			response.addInfo("您摆放的模型"+homePieceOfFurniture.getClazz()+"家具有重叠！");
	     							return ;
	                     		}
	                    		 
	                    	 }
	                     }
	                     
                    }
				}
			}
		}
	}
}
