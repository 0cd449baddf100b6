/*
 * Computes where to put the source piece relative to each dianshiqiang in its room. It resolves
 * the room with getCacluateRoom, collects reference pieces by exact class match, and either copies
 * the source unchanged or hands the references to locateFurnitures, which adds one placed copy per
 * reference.
 */
package org.zenretec.glue.template.layout.dianshigui;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;

import org.zenretec.glue.newsmartlaytout.Calculate;
import org.zenretec.glue.newsmartlaytout.CalculateReferences;
import org.zenretec.glue.newsmartlaytout.CalculateResource;
import org.zenretec.glue.newsmartlaytout.CalculateResult;
import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;

/**
 * 以电视墙为参考物：有电视墙时电视柜放置于电视墙前方，无电视墙时保持源家具的位置
 */
public class dianshigui extends AssitCalculate implements Calculate {

	private String[] refClazzs = { "dianshiqiang" };

	@Override
	public CalculateResult calculate(CalculateResource resource) {
		CalculateResult resultLayout = new CalculateResult();
		List<HomePieceOfFurniture> finctureResults = new ArrayList<>();
		CalculateReferences references = resource.getReferences();
		HomePieceOfFurniture furniture = resource.getResource();
		// 房间集合
		List<Room> areas = new ArrayList<>();
		Home home = references.getHome();

		Room room = getCacluateRoom(furniture, home);
		areas.add(room);
		List<HomePieceOfFurniture> refFurnitures = new ArrayList<>();

		// The list holds just the one room, so this body runs once.
		for (Room room2 : areas) {
			// 获取房间中家具
			List<HomePieceOfFurniture> pieces = getFurnituresInRoom(home, room2);
			// 遍历参考列表，取出参考家具
			for (HomePieceOfFurniture py : pieces) {
				if (py.getClazz() != null && !py.getClazz().isEmpty() && py.getClazz().equals(refClazzs[0])) {
					refFurnitures.add(py);
				}
			}

			// 无参考物
			if (refFurnitures.isEmpty()) {
				// 源家具
				HomePieceOfFurniture ts = furniture;
				// With no reference the result is a single copy at the source's own position,
				// elevation, size and angle.
				finctureResults.add(createFurniture(ts, ts.getX(), ts.getY(), ts.getElevation(), ts.getWidth(),
						ts.getDepth(), ts.getHeight(), ts.getAngle()));
			} else {
				finctureResults = this.locateFurnitures(refFurnitures, finctureResults, furniture, room2);
			}

		}

		resultLayout.setResult(finctureResults);
		return resultLayout;
	}

	/**
	 * Appends to targets and returns that same list. The gap between centers is half the reference
	 * depth plus half the source depth plus 3: reference depth 10 and source depth 40 give 28, and
	 * at angle 0 the piece sits 28 further along y from the reference center, at the reference's
	 * elevation and angle.
	 */
	private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> refs,
			List<HomePieceOfFurniture> targets, HomePieceOfFurniture pieceOfFurniture, Room room) {

		for (HomePieceOfFurniture ref : refs) {

			// 源家具
			HomePieceOfFurniture poF = pieceOfFurniture;

			float rw = poF.getWidth();
			float rd = poF.getDepth();
			float rh = poF.getHeight();

			// 参考家具角度
			float angle = ref.getAngle();
			float refd = ref.getDepth();

			// 参考点为参考物中心点
			float x1 = 0;
			float y1 = 0;

			x1 = ref.getX();
			y1 = ref.getY();

			float offset = refd / 2 + rd / 2 + 3;
			// 高度与参考物一致
			float z = ref.getElevation();
			float x = (float) (x1 - offset * Math.sin(angle));
			float y = (float) (y1 + offset * Math.cos(angle));
			targets.add(createFurniture(poF, x, y, z, rw, rd, rh, angle));

		}
		return targets;
	}

	public String[] getRefClazzs() {
		return refClazzs;
	}

}
