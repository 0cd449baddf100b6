/*
 * Runs the layout rules, each of them a GFilter, through doFilter with a controller in the
 * request, and compares the messages they leave in the response's info list. The shared home has a
 * kitchen, a bathroom and a living room. In its broken form it holds one fault per rule; in its
 * kept form it moves or fixes those pieces so that no rule objects. Further tests push single
 * rules to their limits: hood position and height, one report per room, level matching, overlap
 * edges and a curtain under a ceiling.
 */
package org.zenretec.glue.filter.rules;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.zenretec.glue.Homes;
import org.zenretec.glue.filter.GFilter;
import org.zenretec.glue.filter.GRequest;
import org.zenretec.glue.filter.GResponse;

import com.ralranor.sweethome3d.model.Home;
import com.ralranor.sweethome3d.model.HomePieceOfFurniture;
import com.ralranor.sweethome3d.model.HomeTexture;
import com.ralranor.sweethome3d.model.Level;
import com.ralranor.sweethome3d.model.Room;
import com.ralranor.sweethome3d.model.Wall;
import com.ralranor.sweethome3d.viewcontroller.HomeController;

public class RulesTest {
	private static final HomeTexture WALLPAPER = new HomeTexture("paper", "bizhi");

	/** Runs a rule the way the host does and returns its messages. */
	private static List<String> check(GFilter rule, HomeController controller) {
		// The response starts with null, and only its info list is read; a null chain means the
		// rule is the last step.
		GResponse<Object> response = new GResponse<Object>(null);
		rule.doFilter(new GRequest<HomeController>(controller), response, null);
		return response.getInfo();
	}

	private static HomePieceOfFurniture piece(HomeController hc, String clazz, float x, float y, float elevation, float width, float depth, float height) {
		// The class is used as the id too, so messages quote it, as in "您摆放的模型chaji家具有重叠！".
		return Homes.piece(hc.getHome(), clazz, clazz, x, y, elevation, width, depth, height, false);
	}

	/** A kitchen, a bathroom and a living room; broken puts a fault for each rule in it, else the same home kept right. */
	private static HomeController home(boolean broken) {
		HomeController hc = Homes.controller(new Home());
		// Three rooms at x 0-300, 400-600 and 700-1000; the bathroom is 200 wide, so its centre is
		// at x = 500.
		Homes.walls(hc.getHome(), 0, 0, 300, 0, 300, 300, 0, 300);
		Wall[] bath = Homes.walls(hc.getHome(), 400, 0, 600, 0, 600, 300, 400, 300);
		Homes.walls(hc.getHome(), 700, 0, 1000, 0, 1000, 300, 700, 300);
		Homes.room(hc, 150, 150, "厨房");
		Homes.room(hc, 500, 150, "卫浴间");
		Homes.room(hc, 850, 150, "客厅");
		piece(hc, "chaji", 150, 200, 0, 100, 60, 45);
		// The chaji spans heights 0-45. A 30 x 30 piece at the same point rests at elevation 10
		// when broken, overlapping it, and at 45 when kept, only touching its top.
		piece(hc, null, 150, 200, broken ? 10 : 45, 30, 30, 20);
		piece(hc, "youyanzao", 100, 50, 85, 80, 60, 10);
		// The broken home has a youyanzao with no youyanji, which produces the missing-hood
		// message.
		if (!broken) {
			piece(hc, "youyanji", 100, 50, 160, 90, 50, 60);
		}
		// Broken puts the ceiling and skirting pieces at the kitchen (offset 0 + 150) and bathroom
		// (400 + 100) centres. Kept moves both sets to the living room at 700, where none of these
		// rules apply.
		float kitchen = broken ? 0 : 700;
		float bathroom = broken ? 400 : 700;
		piece(hc, "zhengtidiaoding", kitchen + 150, 150, 245, 290, 290, 5);
		piece(hc, "zhengtidiaoding", bathroom + 100, 150, 245, 190, 290, 5);
		piece(hc, "tijiaoxian", kitchen + 150, 290, 0, 280, 2, 10);
		piece(hc, "tijiaoxian", bathroom + 100, 290, 0, 180, 2, 10);
		// The curtain sits under the kitchen-sized ceiling at elevation 245 (x 5-295 when broken,
		// 705-995 when kept); a height of 245 reaches the ceiling and is reported, 240 stays below
		// it.
		piece(hc, "zuochuanglian", kitchen + 250, 150, 0, 10, 100, broken ? 245 : 240);
		// bath[0] runs from (400, 0) towards +x, so its right side faces into the bathroom and the
		// left side faces out.
		if (broken) {
			bath[0].setRightSideTexture(WALLPAPER);
		} else {
			bath[0].setLeftSideTexture(WALLPAPER);
		}
		return hc;
	}

	@Test
	public void eachRuleReportsABrokenHomeAndNothingOnAKeptOne() {
		// Rules and messages pair up by index: each rule must give exactly its one message for the
		// broken home and an empty list for the kept one, with the class name shown on failure.
		GFilter[] rules = {new StoveInKitchen(), new CurtainIsReasonable(), new SlingInBathroom(), new SlingInKitchen(),
				new SkirtingInBathroom(), new SkirtingInKitchen(), new BathroomWallside(), new ModleOfIntersection()};
		String[] messages = {"有youyanzao name没有油烟机！", "您摆放的zuochuanglian过高", "卫浴间不建议使用整体吊顶", "厨房不建议使用整体吊顶",
				"卫浴间不建议使用踢脚线", "厨房不建议使用踢脚线", "卫浴室墙面多为瓷砖不可用壁纸", "您摆放的模型chaji家具有重叠！"};
		HomeController broken = home(true);
		HomeController kept = home(false);
		for (int i = 0; i < rules.length; i++) {
			assertEquals(Collections.singletonList(messages[i]), check(rules[i], broken));
			assertEquals(rules[i].getClass().getSimpleName(), Collections.emptyList(), check(rules[i], kept));
		}
	}

	@Test
	public void stoveNeedsTheHoodAboveItWithin200AndOnItsLevel() {
		HomeController hc = Homes.controller(new Home());
		HomePieceOfFurniture stove = piece(hc, "youyanzao", 100, 50, 85, 80, 60, 10);
		HomePieceOfFurniture hood = piece(hc, "youyanji", 100, 50, 160, 90, 50, 60);
		String wrong = "youyanzao name和youyanji name相对位置错误。";
		// The stove spans x 60-140 and the hood at 150 spans 105-195, so they are misaligned.
		hood.setX(150);
		assertEquals(Arrays.asList(wrong), check(new StoveInKitchen(), hc));
		hood.setX(100);
		// Height gap 286 - 85 = 201 is over 200 and is reported, while 285 - 85 = 200 passes.
		hood.setElevation(286);
		assertEquals(Arrays.asList(wrong), check(new StoveInKitchen(), hc));
		hood.setElevation(285);
		Level ground = new Level("0");
		hc.getHome().addLevel(ground);
		hc.getHome().addLevel(new Level("1"));
		// With two levels, a stove on ground and a hood with no level is reported; once both are
		// on ground, nothing is.
		stove.setLevel(ground);
		assertEquals(Arrays.asList(wrong), check(new StoveInKitchen(), hc));
		hood.setLevel(ground);
		assertEquals(Collections.emptyList(), check(new StoveInKitchen(), hc));
		// A hood with no stove gives no message.
		hc.getHome().deletePieceOfFurniture(stove);
		assertEquals(Collections.emptyList(), check(new StoveInKitchen(), hc));
	}

	@Test
	public void roomRulesReportEachRoomOnceAndMatchLevelsUnlessTheHomeHasExactlyOne() {
		HomeController hc = Homes.controller(new Home());
		// Each point gets two rooms of swapped types, so both squares hold a kitchen and a
		// bathroom, and every rule has two rooms to report.
		Wall[] first = Homes.walls(hc.getHome(), 0, 0, 300, 0, 300, 300, 0, 300);
		Wall[] second = Homes.walls(hc.getHome(), 400, 0, 400, 300, 600, 300, 600, 0);
		Room kitchen = Homes.room(hc, 150, 150, "厨房");
		Room bathroom = Homes.room(hc, 500, 150, "卫浴间");
		Homes.room(hc, 150, 150, "卫浴间");
		Homes.room(hc, 500, 150, "厨房");
		for (int i = 0; i < 2; i++) {
			first[i].setRightSideTexture(WALLPAPER);
			second[i].setLeftSideTexture(WALLPAPER); // drawn the other way round: left sides face in
		}
		// Two pieces per square; a count of 2 per rule means each room is reported once, not once
		// per piece.
		for (float x : new float[] {100, 200, 450, 550}) {
			piece(hc, "zhengtidiaoding", x, 150, 245, 90, 290, 5);
			piece(hc, "tijiaoxian", x, 290, 0, 90, 2, 10);
		}
		GFilter[] rules = {new SlingInBathroom(), new SlingInKitchen(), new SkirtingInBathroom(), new SkirtingInKitchen(), new BathroomWallside()};
		for (GFilter rule : rules) {
			assertEquals(rule.getClass().getSimpleName(), 2, check(rule, hc).size());
		}

		// Moving the pieces to a level the home does not hold silences the four piece rules;
		// copyOf(rules, 4) leaves out BathroomWallside, which checks only walls.
		for (HomePieceOfFurniture piece : hc.getHome().getFurniture()) {
			piece.setLevel(new Level("other"));
		}
		for (GFilter rule : Arrays.copyOf(rules, 4)) {
			assertEquals(rule.getClass().getSimpleName(), Collections.emptyList(), check(rule, hc));
		}
		Level ground = new Level("0");
		// With exactly one level in the home, levels are not compared, so the messages return.
		hc.getHome().addLevel(ground);
		for (GFilter rule : rules) {
			assertEquals(rule.getClass().getSimpleName(), 2, check(rule, hc).size());
		}
		// Once there are two levels, only the first kitchen and bathroom are on ground while the
		// pieces sit on "other", so nothing matches.
		hc.getHome().addLevel(new Level("1"));
		kitchen.setLevel(ground);
		bathroom.setLevel(ground);
		for (GFilter rule : Arrays.copyOf(rules, 4)) {
			assertEquals(rule.getClass().getSimpleName(), Collections.emptyList(), check(rule, hc));
		}
		for (HomePieceOfFurniture piece : hc.getHome().getFurniture()) {
			// With the pieces on ground too, each rule finds just the one room of its type that is
			// on ground.
			piece.setLevel(ground);
		}
		for (GFilter rule : Arrays.copyOf(rules, 4)) {
			assertEquals(rule.getClass().getSimpleName(), 1, check(rule, hc).size());
		}
	}

	@Test
	public void overlapNeedsSharedHeightAndPlanEitherWayUp() {
		HomeController hc = Homes.controller(new Home());
		// The table spans x 40-160 and heights 0-75.
		piece(hc, "zhuozi", 100, 100, 0, 120, 60, 75);
		HomePieceOfFurniture lamp = piece(hc, "taideng", 120, 100, 70, 20, 20, 40);
		// The lamp spans heights 70-110, overlapping 0-75, and the message names the lamp.
		assertEquals(Arrays.asList("您摆放的模型taideng家具有重叠！"), check(new ModleOfIntersection(), hc));
		// Resting at 75 only touches the table top, so no overlap is reported.
		lamp.setElevation(75);
		assertEquals(Collections.emptyList(), check(new ModleOfIntersection(), hc));
		lamp.setElevation(70);
		// At x = 171 the lamp spans 161-181, past the table's edge at 160.
		lamp.setX(171);
		assertEquals(Collections.emptyList(), check(new ModleOfIntersection(), hc));
	}

	@Test
	public void curtainIsCheckedOnlyUnderACeilingOverlappingIt() {
		HomeController hc = Homes.controller(new Home());
		piece(hc, "diaoding", 100, 100, 245, 100, 100, 5);
		// The ceiling spans x 50-150, and the 10-wide curtain at x 160 spans 155-165, so it is
		// outside the ceiling and not checked; at x 150 it spans 145-155, overlaps, and its height
		// of 250 is reported.
		HomePieceOfFurniture curtain = piece(hc, "youchuanglian", 160, 100, 0, 10, 100, 250);
		assertEquals(Collections.emptyList(), check(new CurtainIsReasonable(), hc));
		curtain.setX(150);
		assertEquals(Arrays.asList("您摆放的youchuanglian过高"), check(new CurtainIsReasonable(), hc));
	}
}
