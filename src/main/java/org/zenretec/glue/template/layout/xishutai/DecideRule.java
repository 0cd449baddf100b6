/*
 * Chooses a layout rule name for a room from the classes of the furniture inside it. It returns
 * "xishutai1" when any piece has class "muyujian", otherwise "xishutai2" when any has class
 * "yupen", otherwise the default rule taken from the parameters.
 */
package org.zenretec.glue.template.layout.xishutai;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Room;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenretec.glue.newsmartlaytout.calculate.AssitCalculate;
import org.zenretec.glue.template.CaculateLayoutRule;

public class DecideRule  extends  AssitCalculate implements CaculateLayoutRule {

    @Override
    public String getCaculateRule(Map<String,Object> para) {
        Home home = getHome(para);
        getHomePieceOfFurniture(para);
        Room room = getRoom(para);
        getHomeController(para);
        getRoomController(para);

        String rule = getDefaultRule(para);
        List<HomePieceOfFurniture> furnituresinRoom= getFurnituresInRoom(home,room);
        List<HomePieceOfFurniture> muchujians=new ArrayList();
        List<HomePieceOfFurniture> yupens=new ArrayList();
        for(HomePieceOfFurniture piece:furnituresinRoom){
            String clazz=piece.getClazz();
            if("muyujian".equals(clazz)){
                muchujians.add(piece);
            }
            if("yupen".equals(clazz)){
                yupens.add(piece);
            }
        }
        // "muyujian" wins over "yupen": a room holding both gets "xishutai1". With neither, the
        // default rule is returned, and that can be null if the parameters give none.
        if(!muchujians.isEmpty()){
            return "xishutai1";
        }
        if(!yupens.isEmpty()){
            return "xishutai2";
        }
        return rule;
    }
}
