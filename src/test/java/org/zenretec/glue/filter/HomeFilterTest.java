/*
 * Tests three home filters on small homes built with Homes.piece. GroupHomeModel must replace a
 * furniture group with its members, keeping their positions and giving them the group's level.
 * ExportCloudHomeModelFilter and CloudRenderHomeFilter run through doFilter with a null chain, and
 * their result is read from the GResponse.
 */
package org.zenretec.glue.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.zenretec.glue.Homes;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomeFurnitureGroup;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.Level;

public class HomeFilterTest {
	@Test
	public void groupHomeModelReplacesEachGroupByItsPiecesOnTheGroupLevel() {
		Home home = new Home();
		HomePieceOfFurniture table = Homes.piece(home, "table", "canzhuo", 100, 100, 0, 120, 80, 75, false);
		HomePieceOfFurniture chair = Homes.piece(home, "chair", "canyi", 100, 160, 0, 45, 45, 90, false);
		HomePieceOfFurniture sofa = Homes.piece(home, "sofa", "sanrenshafa", 400, 100, 0, 200, 90, 80, false);
		// Table and chair are taken out of the home first, so they exist only inside the group;
		// after flattening they must follow the sofa in the group's place at the end of the list.
		home.deletePieceOfFurniture(table);
		home.deletePieceOfFurniture(chair);
		HomeFurnitureGroup group = new HomeFurnitureGroup(Arrays.asList(table, chair), "dining");
		Level level = new Level("1");
		// The level is set on the group only, so the two level assertions show that members
		// inherit it.
		group.setLevel(level);
		home.addPieceOfFurniture(group);

		HomeFilter.getinstance().GroupHomeModel(home);

		List<HomePieceOfFurniture> furniture = home.getFurniture();
		assertEquals(Arrays.asList(sofa, table, chair), furniture);
		assertSame(level, table.getLevel());
		assertSame(level, chair.getLevel());
		// Coordinates are unchanged, so flattening does not move members relative to where they
		// were placed.
		assertEquals(100, table.getX(), 0);
		assertEquals(160, chair.getY(), 0);
	}

	@Test
	public void exportCloudPrefixesIdsOnceFreezesPiecesAndLocksThePlan() {
		Home home = new Home();
		HomePieceOfFurniture bed = Homes.piece(home, "bed", "chuang", 0, 0, 0, 160, 200, 50, false);
		// A catalog id that already starts with "apartment_" keeps its value rather than getting
		// the prefix twice, even though its class is null.
		HomePieceOfFurniture wall = Homes.piece(home, "apartment_7", null, 0, 0, 0, 10, 10, 10, false);
		// The response starts out holding null, so the assertSame below proves that the filter put
		// the same home instance back.
		GResponse<Home> response = new GResponse<Home>(null);

		new ExportCloudHomeModelFilter().doFilter(new GRequest<Home>(home), response, null);

		assertSame(home, response.getResponse());
		assertEquals("apartment_bed", bed.getCatalogId());
		assertEquals("apartment_7", wall.getCatalogId());
		assertFalse(bed.isMovable() || wall.isMovable());
		assertTrue(home.isBasePlanLocked());
	}

	@Test
	public void cloudRenderAddsOneZeroSizedCopyCarryingTheHomeId() {
		Home home = new Home();
		home.setHomeid("h42");
		// There are two apartment_ pieces and one other piece, yet the expected size is 4, so
		// exactly one copy is added, at the end. That copy takes the home id as its catalog id and
		// has every coordinate and size zero, while the original keeps its id.
		HomePieceOfFurniture first = Homes.piece(home, "apartment_1", null, 300, 200, 10, 400, 300, 250, false);
		Homes.piece(home, "apartment_2", null, 50, 50, 0, 100, 100, 100, false);
		Homes.piece(home, "bed", "chuang", 0, 0, 0, 160, 200, 50, false);
		GResponse<Home> response = new GResponse<Home>(null);

		new CloudRenderHomeFilter().doFilter(new GRequest<Home>(home), response, null);

		List<HomePieceOfFurniture> furniture = response.getResponse().getFurniture();
		assertEquals(4, furniture.size());
		HomePieceOfFurniture copy = furniture.get(3);
		assertEquals("h42", copy.getCatalogId());
		assertEquals("wall", copy.getName());
		assertEquals("apartment_1", first.getCatalogId());
		float[] values = {copy.getX(), copy.getY(), copy.getElevation(), copy.getAngle(), copy.getWidth(), copy.getDepth(), copy.getHeight()};
		// new float[7] is all zeros, and Arrays.toString gives the actual values as the failure
		// message.
		assertTrue(Arrays.toString(values), Arrays.equals(new float[7], values));
	}
}
