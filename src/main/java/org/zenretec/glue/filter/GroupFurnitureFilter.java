/*
 * Replaces each furniture group in the home with the single pieces returned by
 * getFurnitureWithoutGroups. Each group is deleted first and its pieces are then added one by one,
 * taking the group's level when it has one. The home is then set as the response; the chain
 * argument is not used.
 */
package org.zenretec.glue.filter;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomeFurnitureGroup;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Level;

import java.util.List;

/**
 * <p> 将HomeFurnitureGroup分解为单个的模型
 * 
 */
public class GroupFurnitureFilter implements GFilter{

	public GroupFurnitureFilter() {}
	@Override
	public void doFilter(GRequest request, GResponse response, GFilter chain) {
		Home home = (Home)request.getParameter();
        List<HomePieceOfFurniture> furnitures = home.getFurniture();
        for (HomePieceOfFurniture piece : furnitures) {
        	if(piece instanceof HomeFurnitureGroup){
        		HomeFurnitureGroup group = (HomeFurnitureGroup) piece;
        		List<HomePieceOfFurniture> pieces = HomeFurnitureGroup.getFurnitureWithoutGroups(group.getFurniture());
        		// delete
        		home.deletePieceOfFurniture(piece);
        		// add
        		Level level = piece.getLevel();
        		// Copying the group's level onto each piece keeps them on the group's floor; when
        		// the group has no level, the pieces are added unchanged.
        		if(level != null){// 存在楼层
		        	for(HomePieceOfFurniture singlepiece : pieces){
		        		singlepiece.setLevel(level);
		        		home.addPieceOfFurniture(singlepiece);
		        	}
        		}else{
		        	for(HomePieceOfFurniture singlepiece : pieces){
		        		home.addPieceOfFurniture(singlepiece);
		        	}
        		}
        	}
        }
        response.setResponse(home);
	}
}
