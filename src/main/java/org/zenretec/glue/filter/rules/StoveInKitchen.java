/*
 * Checks the pairing of a stove and a hood across the whole home, not per room. doFilter keeps the
 * last piece of class "youyanzao" as the stove and the last piece of class "youyanji" as the hood.
 * A stove without a hood adds one message. With both, the hood's centre must lie in the stove's
 * shape and the hood must be from 0 to 200 above the stove. When the home has two or more levels,
 * both must also be on the same level.
 */
package org.zenretec.glue.filter.rules;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

import java.awt.Shape;
import java.util.List;

import org.zenretec.glue.filter.GFilter;
import org.zenretec.glue.filter.GRequest;
import org.zenretec.glue.filter.GResponse;

/**
 * 此类表示检测厨房中是否只放燃气灶未放置抽油烟机;否则给予提示
 */
public class StoveInKitchen implements GFilter {

    @Override
    public void doFilter(GRequest request, GResponse response, GFilter chain) {
        HomeController hc = (HomeController) request.getParameter();
        Home home = hc.getCurrentHomeCopy();
        List<HomePieceOfFurniture> furnitures = home.getFurniture();
        HomePieceOfFurniture stove = null;
        HomePieceOfFurniture hood = null;
        // Later matches overwrite earlier ones, so with several stoves or hoods only the last of
        // each, in furniture order, is checked.
        for (HomePieceOfFurniture m : furnitures) { //遍历所有的2D家具塑行
            String cal = m.getClazz();
            if (cal == null || cal.isEmpty()) {
                continue;
            }
            if (cal.equals("youyanzao")) {
                stove = m;
            }
            if (cal.equals("youyanji")) {
                hood = m;
            }
        }
        // A hood without a stove matches neither inner branch and adds nothing.
        if (stove != null || hood != null) {
            int levels = home.getLevels().size();
            if (stove != null && hood == null) {
                response.addInfo("有" + stove.getName() + "没有油烟机！");
            } else if (stove != null && hood != null) {
                float x = hood.getX();
                float y = hood.getY();
                Shape shape = stove.getShape();
                // With fewer than two levels the level comparison is left out.
                if (levels < 2) { //如果楼层不足两层的话
                    // 检测燃气灶和抽油烟机在不在
                    if (!shape.contains(x, y) || hood.getElevation() < stove.getElevation() || hood.getElevation() - stove.getElevation() > 200) {
                        response.addInfo(stove.getName() + "和" + hood.getName() + "相对位置错误。");
                    }
                } else { //如果楼层有两层或以上
                    // Levels are compared with equals on the stove's level, which must be non-null
                    // in this branch.
                    if (!shape.contains(x, y) || !stove.getLevel().equals(hood.getLevel()) || hood.getElevation() < stove.getElevation() || hood.getElevation() - stove.getElevation() > 200) {
                        response.addInfo(stove.getName() + "和" + hood.getName() + "相对位置错误。");
                    }
                }
            }
        }
    }
}
