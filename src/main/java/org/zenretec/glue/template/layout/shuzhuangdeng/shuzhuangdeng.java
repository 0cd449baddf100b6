/*
 * Places the piece beside each "shuzhuangtai" piece in the room that contains it. calculate finds
 * the room with getCacluateRoom and gathers the matching pieces in it. locateFurnitures then
 * creates one copy per match on the far side of each. If there is no match, one copy with the
 * piece's current position, size and angle is returned.
 */
package org.zenretec.glue.template.layout.shuzhuangdeng;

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

public class shuzhuangdeng extends AssitCalculate implements Calculate {

    private String[] refClazzs = new String[] { "shuzhuangtai" };

    public CalculateResult calculate(CalculateResource resource) {
        CalculateResult result = new CalculateResult();
        List<HomePieceOfFurniture> furs = new ArrayList<HomePieceOfFurniture>();
        CalculateReferences refers = resource.getReferences();
        HomePieceOfFurniture cure = resource.getResource();
        List<Room> croom = new ArrayList<Room>();
        Home home = refers.getHome();

        // croom only ever holds this one room, so the loop below runs once.
        croom.add(getCacluateRoom(cure, home));

        List<HomePieceOfFurniture> tables = new ArrayList<HomePieceOfFurniture>();
        for(Room r: croom) {
            List<HomePieceOfFurniture> fs = getFurnituresInRoom(home, r);
            for(HomePieceOfFurniture fur : fs) {
                // Only an exact clazz match counts, and null or empty clazz values are skipped.
                if (fur.getClazz() != null && !fur.getClazz().isEmpty() && fur.getClazz().equals("shuzhuangtai")) {
                    tables.add(fur);
                }
            }
            if(!tables.isEmpty()){
                ArrayList<HomePieceOfFurniture> refs = new ArrayList<HomePieceOfFurniture>();
                locateFurnitures(tables, refs, cure, r);
                furs.addAll(refs);
            } else {
                furs.add(createFurniture(cure, cure.getX(), cure.getY(), cure.getElevation(),  cure.getWidth(), cure.getDepth(), cure.getHeight(), cure.getAngle()));
            }
        }


        result.setResult(furs);
        return result;
    }

    public String[] getRefClazzs() {
        return refClazzs;
    }

    private List<HomePieceOfFurniture> locateFurnitures(List<HomePieceOfFurniture> figerfs,
            List<HomePieceOfFurniture> refs,
            HomePieceOfFurniture cure, Room room) {
            for(HomePieceOfFurniture fur : figerfs) {
                float width = cure.getWidth();
                float depth = cure.getDepth();
                float height = cure.getHeight();
                // The copy is turned half a turn from the table's angle and keeps the table's
                // elevation, not its top height.
                float angle = (float) (fur.getAngle() + Math.PI);
                float elevation = fur.getElevation();
                // The offset is along (-sin, cos) of the table's angle. A table at (200, 100) with
                // angle 0 and depth 50, plus a piece of depth 20, gives a moveup of 35 and a copy
                // at (200, 135) with angle PI.
                float moveup = fur.getDepth()/2 + depth/2;
                float x2 = (float) (fur.getX() - moveup * Math.sin(fur.getAngle()));
                float y2 = (float) (fur.getY() + moveup * Math.cos(fur.getAngle()));
                HomePieceOfFurniture f = createFurniture(cure, x2,y2,elevation,  width, depth, height, angle);
                refs.add(f);
            }
        // This is the same list the caller passed in. The caller reads refs directly and ignores
        // this return value.
        return refs;
    }
}
