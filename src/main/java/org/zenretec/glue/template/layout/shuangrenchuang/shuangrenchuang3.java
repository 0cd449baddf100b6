/*
 * For each piece of clazz "chuangtougui" in the selected room, creates one copy of the incoming
 * piece beside it, turned to the reference's angle and set at the reference's elevation. layout
 * filters the room's furniture and calls getPutChuang once per reference, keeping the non-null
 * results. With no reference it logs and returns an empty result.
 */
package org.zenretec.glue.template.layout.shuangrenchuang;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.Layout;
import org.zenretec.glue.template.LayoutResult;

/*
 * shuangrenchuang3：放置床 布局3：根据参照物 床头柜 两侧放置
 */
public class shuangrenchuang3 extends AssitCalculate implements Layout{

	// 可作为参照的家具类别
	private String[] refClazzs = new String[] { "chuangtougui" };
	private Logger log = Logger.getLogger(this.getClass().getName());

	@Override
	public LayoutResult layout(Map<String, Object> params) {
		Home home = getHome(params);
		Room selectedRoom = getRoom(params);
		// 获取sv里的待摆放的床
		HomePieceOfFurniture svChuang = getHomePieceOfFurniture(params);

		LayoutResult layoutResult = new LayoutResult();
		List<HomePieceOfFurniture> puttedChuangList = new ArrayList<>();

		List<HomePieceOfFurniture> roomfurnitures = this.getFurnituresInRoom(home, selectedRoom);
		List<HomePieceOfFurniture> refContainer = new ArrayList<> ();

		// Only refClazzs[0] is compared, and the null and empty checks leave out furniture without
		// a clazz.
		for (HomePieceOfFurniture hpof : roomfurnitures)
		{
			// 遍历所有家具，过滤得到被参照的家具，比如床头柜
			if (hpof.getClazz() != null && !hpof.getClazz().isEmpty()
					&& hpof.getClazz().equals(refClazzs[0]))
			{
				refContainer.add(hpof);
			}

		}
		
		if(!refContainer.isEmpty())
		{
			for(HomePieceOfFurniture ref:refContainer)
			{
				HomePieceOfFurniture putChuang = getPutChuang(svChuang, ref);
				if(putChuang!=null)
					puttedChuangList.add(putChuang);
			}
		}
		else
		{
			log.log(Level.INFO, getClass().getName() + "can't found refer!");
		}
		layoutResult.setResult(puttedChuangList);
		return layoutResult;
	}

	/**
	 * The anchor is the reference's second corner (points[1]). From there the centre is width/2
	 * along the reference's direction (cos a, sin a) and depth/2 along (-sin a, cos a). Example:
	 * corner (100, 200), a = 0, width 160 and depth 200 give (180, 300).
	 */
	private HomePieceOfFurniture getPutChuang(HomePieceOfFurniture svChuang,
			HomePieceOfFurniture ref) {
		// 得到床头柜的四个点
		float par2D[][] = ref.getPoints();

		float referPositionX = 0f;
		float referPositionY = 0f;
		float rotateAngle = 0f;
		float chuangWidth = 0f;
		float chuangDepth = 0f;
		referPositionX = par2D[1][0];
		referPositionY = par2D[1][1];
		// The reference's elevation is used rather than the piece's own, so both stand at the same
		// height.
		float refElevation = ref.getElevation();
		rotateAngle = ref.getAngle();
		chuangWidth = svChuang.getWidth();
		chuangDepth = svChuang.getDepth();
		float chuangHeight = svChuang.getHeight();

		// 计算出来床应该摆放的位置
		float calculateX = 0f;
		float calculateY = 0f;
		
		//床两个边线中点
		calculateX = (float) (referPositionX+chuangWidth/2f *Math.cos(rotateAngle));
		calculateY = (float) (referPositionY+chuangWidth/2f *Math.sin(rotateAngle));
		
		//最终摆放床的中点
		calculateX = (float) (calculateX-chuangDepth/2f*Math.sin(rotateAngle));
		calculateY = (float) (calculateY+chuangDepth/2f*Math.cos(rotateAngle));

		float chuangPutX = calculateX;
		float chuangPutY = calculateY;
		
		HomePieceOfFurniture put = createFurniture(svChuang, chuangPutX,
				chuangPutY, refElevation, chuangWidth, chuangDepth, chuangHeight, rotateAngle);
		return put;
	}

	@Override
	public String[] getRefClazzs() {
		return refClazzs;
	}

}
