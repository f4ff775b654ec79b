/*
 * Runs the plug-in end to end. Each test feeds a script of lines such as join, step, move, place,
 * wait and slash commands to a separate server process, then checks its combined output text,
 * mostly with assertInOrder so that messages must appear in sequence. run closes the input after
 * the script, reads the output to its end and rejects any output that holds [SEVERE] or Exception.
 * Some tests write messages.yml or timings.yml into the data folder before the start, so setup
 * keeps them instead of the jar defaults. The version test instead calls Methods.getVersion in the
 * test's own JVM through a proxied Server.
 */
package me.drararen.bridgepractice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/**
 * Each test starts the stand-in server in its own process, with the plug-in's classes as a jar in
 * plugins/ and the regions of the default config.yml, types input lines and reads what it prints.
 */
class BridgePracticeTest {

	/**
	 * The chat prefix as it shows in the output; reloadStopsEveryRunAndRereadsTheFiles edits
	 * messages.yml so that it becomes "BP >> ".
	 */
	private static final String PREFIX = "BridgePractice >> ";
	/**
	 * Three cuboids with inclusive corners along z -5..5, 15..25 and 35..45, where course3 runs on
	 * to x 145. The tests use z 0, 20 and 40 for courses 1 to 3, and z 10, 30 and 60 for points in
	 * no region.
	 */
	private static final String REGIONS = "regions:\n"
			+ "  course1: {type: cuboid, min: {x: 95, y: 60, z: -5}, max: {x: 135, y: 80, z: 5}}\n"
			+ "  course2: {type: cuboid, min: {x: 95, y: 60, z: 15}, max: {x: 135, y: 80, z: 25}}\n"
			+ "  course3: {type: cuboid, min: {x: 95, y: 60, z: 35}, max: {x: 145, y: 80, z: 45}}\n";

	/**
	 * A fresh directory for each test, used as the server root, so no plugins or data files carry
	 * over from one test to the next.
	 */
	@TempDir
	Path server;

	private Process start() throws Exception {
		Path plugins = Files.createDirectories(server.resolve("plugins"));
		// Writes the regions where the RegionContainer stub reads them: worlds/world under the
		// WorldGuard plug-in's data folder.
		Files.writeString(Files.createDirectories(plugins.resolve("WorldGuard/worlds/world")).resolve("regions.yml"), REGIONS);
		// target/classes must already hold the compiled plug-in and its resources, so the main
		// build has to run first; timeFillsTheUnitsTheTemplateHas also reads messages.yml from
		// there.
		Path classes = Path.of("target/classes");
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(plugins.resolve("BridgePractice.jar")));
				Stream<Path> files = Files.walk(classes)) {
			// Files.walk gives a Stream, and casting its iterator method to Iterable allows a
			// plain for loop, whose body may throw the IOException of Files.copy, which a lambda
			// passed to forEach could not.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				// Entry names are relative to target/classes and use '/' as jar paths require, so
				// a Windows path such as me\drararen\bridgepractice\Methods.class becomes
				// me/drararen/bridgepractice/Methods.class.
				jar.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
				Files.copy(file, jar);
			}
		}
		// Only two entries: the location that provides Bukkit, which must also hold
		// standin.StandInServer, and the SnakeYAML jar. The plug-in itself is left off the
		// classpath, because the server loads it from plugins/.
		String classpath = location(Bukkit.class) + File.pathSeparator + location(Yaml.class);
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		// stderr is merged into stdout, so the [SEVERE] and Exception check in run also sees stack
		// traces.
		return new ProcessBuilder(java, "-cp", classpath, "standin.StandInServer", server.toString()).redirectErrorStream(true).start();
	}

	private static String location(Class<?> type) throws Exception {
		// The folder or jar a class was loaded from; toURI decodes escaped characters such as %20
		// in the URL before it becomes a path.
		return Path.of(type.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
	}

	private static void send(Writer input, String... lines) throws Exception {
		// Joins the lines with \n and ends them with one more, so the last line is complete, and
		// flushes so the child sees them at once; reloadStopsEveryRunAndRereadsTheFiles depends on
		// this while it waits for output.
		input.write(String.join("\n", lines) + "\n");
		input.flush();
	}

	/** Runs the server on these input lines to the end and returns what it printed; no handler may fail. */
	private String run(String... lines) throws Exception {
		Process process = start();
		try (Writer input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
			send(input, lines);
		}
		// readAllBytes returns only when the child closes its output. Reading before waitFor also
		// keeps a full pipe from stalling the child.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		process.waitFor();
		// The whole output goes in as the failure message, so a failing test shows what the server
		// printed.
		assertFalse(out.contains("[SEVERE]") || out.contains("Exception"), out);
		return out;
	}

	/** The steps over both checkpoints of Easy course 1 onto its end plate. */
	private static String finish(String player) {
		// All three points lie on course1's line z 0: x 110 and 120 are checkpoints 0 and 1, and x
		// 130 is the end plate; the start plate is at x 100.
		return "step " + player + " 110 64 0\nstep " + player + " 120 64 0\nstep " + player + " 130 64 0";
	}

	private Path dataFile(String name) {
		// dataFile("") is the data folder itself, which some tests create before the server
		// starts.
		return server.resolve("plugins/BridgePractice/" + name);
	}

	/** Fails unless each text is printed, each after the one before. */
	private static void assertInOrder(String out, String... texts) {
		// Each search begins just past the previous match, so the texts must appear in the given
		// order without overlapping, and a text listed twice must occur twice.
		int at = 0;
		for (String text : texts) {
			int found = out.indexOf(text, at);
			assertTrue(found >= 0, "no \"" + text + "\" after position " + at + " in:\n" + out);
			at = found + text.length();
		}
	}

	private static int count(String out, String text) {
		// With the limit -1, split keeps trailing empty pieces, so a match at the very end still
		// counts, and Pattern.quote makes the text literal: "ab ab" split on "ab" gives ["", " ",
		// ""], so the count is 2.
		return out.split(Pattern.quote(text), -1).length - 1;
	}

	@Test
	void enableWritesTheDefaultFilesAndBuildsEveryCourse() throws Exception {
		// Two Easy starts get courses 1 and 2 in turn, and Hard gets course 3, matching the three
		// regions.
		String out = run("join alice", "join bob", "join carol", "alice /bridgepractice start Easy",
				"bob /bridgepractice start Easy", "carol /bridgepractice start Hard");
		assertInOrder(out, "[INFO] Enabling WorldGuard", "[INFO] Enabling BridgePractice v1.0",
				"[alice] " + PREFIX + "Started Easy course 1!", "[bob] " + PREFIX + "Started Easy course 2!",
				"[carol] " + PREFIX + "Started Hard course 3!");
		for (String file : new String[] { "config.yml", "messages.yml", "timings.yml" }) {
			assertTrue(Files.exists(dataFile(file)), file);
		}
	}

	@Test
	void helpShowsTheAdminLinesToOperatorsOnly() throws Exception {
		// Only bob joins as an operator, so only his help may carry the purchase thanks and the
		// reload line, which the last assert checks against alice's.
		String out = run("join alice", "join bob op", "alice /bridgepractice", "bob /bridgepractice");
		assertInOrder(out, "[alice] ==========BridgePractice by Tarn==========",
				"[alice] Aliases: bridgepractice, bridgep, bprac, bpractice", "[alice] /bp leaderboard:",
				"[bob] ==========BridgePractice by Tarn==========", "[bob] Thanks for purchasing my plugin!",
				"[bob] /bp reload: Reloads plugin configurations");
		assertFalse(out.contains("[alice] Thanks") || out.contains("[alice] /bp reload"), out);
	}

	@Test
	void startByCommandTeleportsFacingTheEndWithTheBlockStack() throws Exception {
		// alice holds STONE, with a SHIELD in slot 40, the off hand; bob stands in course1. The
		// start sends bob to 0 64 0 with the in-use message, then puts alice on the start plate
		// with 64 SANDSTONE in slot 0 and the shield kept. Her yaw of 270 follows turnPlayer from
		// 100 64 0 toward 130 64 0: atan2(-30, 0) is -90 degrees, and (-90 + 360) % 360 = 270.
		String out = run("join alice", "join bob", "give alice STONE 5", "give alice SHIELD 1 40", "move bob 110 64 0",
				"alice /bridgepractice start Easy", "look alice", "look bob");
		assertInOrder(out, "[bob] " + PREFIX + "That course is in use!", "[alice] " + PREFIX + "Started Easy course 1!",
				"look alice: world 100.0 64.0 0.0 270.0, flying false, held 0, main SANDSTONE x64, off SHIELD x1",
				"look bob: world 0.0 64.0 0.0 ");
	}

	@Test
	void startRefusesUnknownDifficultiesAndFullCourses() throws Exception {
		// An unknown difficulty and a missing one both give Invalid argument and then the help
		// text. With course 3 taken by alice, bob finds no free Hard course.
		String out = run("join alice", "join bob", "alice /bridgepractice start Nope", "alice /bridgepractice start",
				"alice /bridgepractice start Hard", "bob /bridgepractice start Hard");
		assertInOrder(out, "[alice] " + PREFIX + "Invalid argument!", "[alice] Aliases: bridgepractice",
				"[alice] " + PREFIX + "Started Hard course 3!", "[bob] " + PREFIX + "Every course of that difficulty is in use!");
	}

	@Test
	void startPlateStartsAFreeCourseWithoutTeleport() throws Exception {
		// After the stop, stepping on course1's start plate starts Easy again, which gives the
		// second Started message, and look shows yaw 0.0, so this start does not turn her. bob
		// then steps on the plate of the course she holds and gets no start.
		String out = run("join alice", "join bob", "alice /bridgepractice start Easy", "alice /bridgepractice stop",
				"step alice 100 64 0", "look alice", "step bob 100 64 0");
		assertEquals(2, count(out, "[alice] " + PREFIX + "Started Easy course 1!"), out);
		assertTrue(out.contains("look alice: world 100.0 64.0 0.0 0.0,"), out);
		assertFalse(out.contains("[bob] " + PREFIX + "Started"), out);
	}

	@Test
	void checkpointPlateTellsItsIdOncePerNewCheckpoint() throws Exception {
		// Stepping on checkpoint 0 a second time must not repeat its message, and bob, who is not
		// running, gets nothing on checkpoint 1's plate.
		String out = run("join alice", "join bob", "alice /bridgepractice start Easy", "step alice 110 64 0",
				"step alice 110 64 0", "step bob 120 64 0", "step alice 120 64 0");
		assertEquals(1, count(out, "[alice] " + PREFIX + "Checkpoint 0 reached!"), out);
		assertInOrder(out, "Checkpoint 0 reached!", "[alice] " + PREFIX + "Checkpoint 1 reached!");
		assertFalse(out.contains("[bob] " + PREFIX + "Checkpoint"), out);
	}

	@Test
	void fallAfterTheSecondCheckpointReturnsThereFacingTheEnd() throws Exception {
		// After checkpoint 1, a move to z 30, between course1 and course2, counts as a fall: she
		// is put back on 120 64 0 facing the end plate, where atan2(-10, 0) again gives yaw 270.
		String out = run("join alice", "alice /bridgepractice start Easy", "step alice 120 64 0", "move alice 120 64 30",
				"look alice");
		assertInOrder(out, "[alice] " + PREFIX + "Checkpoint 1 reached!", "[alice] " + PREFIX + "You fell!",
				"look alice: world 120.0 64.0 0.0 270.0,");
	}

	@Test
	void fallOnANoFailDifficultyStopsTheRun() throws Exception {
		// On Hard, the move to z 60, outside every region, ends the run without a "You fell!", she
		// is at 0 64 0 three seconds later, and the final stop is refused because no run is left.
		String out = run("join alice", "alice /bridgepractice start Hard", "move alice 120 64 60", "wait 3", "look alice",
				"alice /bridgepractice stop");
		assertInOrder(out, "[alice] " + PREFIX + "Your practice run has stopped.", "look alice: world 0.0 64.0 0.0 ",
				"[alice] " + PREFIX + "Invalid argument!");
		assertFalse(out.contains("You fell!"), out);
	}

	@Test
	void finishRecordsTheTimeClearsTheBlocksAndWarps() throws Exception {
		// The placed block comes from the SANDSTONE stack. After a 2-second run the block is AIR
		// again, STONE x5 is back in slot 0 while she is still on the end plate, and three seconds
		// later she is at 0 64 0. The time is stored as "2" under her name and as "2,alice"
		// (seconds, then name) on the board.
		String out = run("join alice", "give alice STONE 5", "alice /bridgepractice start Easy", "place alice 105 64 0",
				"block 105 64 0", "wait 2", finish("alice"), "block 105 64 0", "look alice", "wait 3", "look alice");
		assertInOrder(out, "block 105 64 0: SANDSTONE", "[alice] " + PREFIX + "Completed Easy course 1 in 0m 2s!",
				"block 105 64 0: AIR", "look alice: world 130.0 64.0 0.0 0.0, flying false, held 0, main STONE x5",
				"look alice: world 0.0 64.0 0.0 ");
		YamlConfiguration timings = YamlConfiguration.loadConfiguration(dataFile("timings.yml").toFile());
		assertEquals(List.of("2"), timings.getStringList("Timings.Players.alice.Easy"));
		assertEquals(List.of("2,alice"), timings.getStringList("Timings.Leaderboard.Easy"));
	}

	@Test
	void stopEndsTheOwnRunOnly() throws Exception {
		// A stop with no run is refused; the second stop ends her own run, and after three seconds
		// she is at 0 64 0.
		String out = run("join alice", "alice /bridgepractice stop", "alice /bridgepractice start Easy",
				"alice /bridgepractice stop", "wait 3", "look alice");
		assertInOrder(out, "[alice] " + PREFIX + "Invalid argument!", "[alice] " + PREFIX + "Started Easy course 1!",
				"[alice] " + PREFIX + "Your practice run has stopped.", "look alice: world 0.0 64.0 0.0 ");
	}

	@Test
	void stoppingAnotherRunNeedsAnAdminAndARunningPlayer() throws Exception {
		// carol, not an operator, may not stop alice. bob, an operator, is refused for dave, who
		// never joined, and for carol, who is not running, so only the last stop reaches alice,
		// exactly once.
		String out = run("join alice", "join bob op", "join carol", "alice /bridgepractice start Easy",
				"carol /bridgepractice stop alice", "bob /bridgepractice stop dave", "bob /bridgepractice stop carol",
				"bob /bridgepractice stop alice");
		assertInOrder(out, "[carol] " + PREFIX + "Invalid argument!", "[bob] " + PREFIX + "Invalid argument!",
				"[bob] " + PREFIX + "Invalid argument!", "[alice] " + PREFIX + "Your practice run has stopped.");
		assertEquals(1, count(out, "Your practice run has stopped."), out);
	}

	@Test
	void runStopsAtTheTimeLimit() throws Exception {
		// The Hard run is still going after 59 seconds, with her on the start plate at 100 64 40,
		// and by 63 it has been stopped and she is at 0 64 0, with no Completed message.
		String out = run("join alice", "alice /bridgepractice start Hard", "wait 59", "look alice", "wait 4", "look alice");
		assertInOrder(out, "look alice: world 100.0 64.0 40.0 ", "[alice] " + PREFIX + "Your practice run has stopped.",
				"look alice: world 0.0 64.0 0.0 ");
		assertFalse(out.contains("Completed"), out);
	}

	@Test
	void leaderboardShowsTheBoardAndTheOwnTimes() throws Exception {
		// Runs of 2 and 4 seconds by two players. alice's leaderboard lists both on the Easy board
		// but only her own 2 seconds under Your times, and no Hard line, because nobody has a Hard
		// time.
		String out = run("join alice", "join bob", "alice /bridgepractice start Easy", "wait 2", finish("alice"), "wait 3",
				"bob /bridgepractice start Easy", "wait 4", finish("bob"), "wait 3", "alice /bridgepractice leaderboard");
		int board = out.indexOf("[alice] Easy 1. ");
		assertTrue(board >= 0, out);
		String lines = out.substring(board);
		assertTrue(lines.contains("[alice] Easy 2. ") && lines.contains("alice 0m 2s") && lines.contains("bob 0m 4s"), out);
		assertInOrder(lines, "[alice] Your times", "[alice] Easy: 0m 2s");
		assertFalse(lines.contains("Hard") || lines.contains("Easy 3.") || lines.contains("Easy: 0m 4s"), out);
	}

	@Test
	void reloadStopsEveryRunAndRereadsTheFiles() throws Exception {
		// Uses its own process, instead of run, so that messages.yml can be edited while the
		// server is still running.
		Process process = start();
		BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		try (Writer input = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
			send(input, "join alice", "join bob op", "join carol", "give alice STONE 5", "alice /bridgepractice start Easy",
					"place alice 105 64 0", "carol /bridgepractice reload");
			// Reads output until carol's refused reload shows up, so the file edit below happens
			// only after the server has handled every earlier line.
			while (!output.readLine().contains("Invalid argument!")) {
			}
			Path messages = dataFile("messages.yml");
			// Swaps the coloured prefix text so that messages sent after the reload read "BP >> ",
			// which shows the reload reread messages.yml.
			Files.writeString(messages, Files.readString(messages).replace("&bBridge&ePractice", "BP"));
			// bob's reload stops alice's run and removes her block. After wait 3 she is still on
			// the start plate with her STONE back, so the reload did not warp her. Easy's two
			// courses are then free again, which leaves carol refused.
			send(input, "bob /bridgepractice reload", "block 105 64 0", "wait 3", "look alice",
					"alice /bridgepractice start Easy", "bob /bridgepractice start Easy", "carol /bridgepractice start Easy");
		}
		String out = output.lines().collect(Collectors.joining("\n"));
		assertInOrder(out, "[alice] " + PREFIX + "Your practice run has stopped.", "[bob] BP >> Config files reloaded!",
				"block 105 64 0: AIR", "look alice: world 100.0 64.0 0.0 270.0, flying false, held 0, main STONE x5",
				"[alice] BP >> Started Easy course 1!", "[bob] BP >> Started Easy course 2!",
				"[carol] BP >> Every course of that difficulty is in use!");
	}

	@Test
	void runnersPlacedBlocksAreRemovedWhenTheRunEnds() throws Exception {
		// A block she places and then breaks herself is AIR at once; the block she left standing
		// is removed when she stops.
		String out = run("join alice", "alice /bridgepractice start Easy", "place alice 105 64 0", "place alice 106 64 0",
				"break alice 106 64 0", "block 105 64 0", "block 106 64 0", "alice /bridgepractice stop", "block 105 64 0");
		assertInOrder(out, "block 105 64 0: SANDSTONE", "block 106 64 0: AIR", "block 105 64 0: AIR");
	}

	@Test
	void protectionLetsOnlyAdminsAndTheCoursesRunnerBuild() throws Exception {
		// carol's blocks at z 10 and in unused course1 are not placed, bob's STONE as an operator
		// stands, and alice cannot break it. While running course1, alice can build there but not
		// at z 20 in course2, and carol cannot break alice's block.
		String out = run("join alice", "join bob op", "join carol", "give bob STONE 5", "give carol STONE 5",
				"place carol 110 64 10", "place carol 110 64 0", "place bob 111 64 0", "alice /bridgepractice start Easy",
				"place alice 105 64 0", "place alice 105 64 20", "break alice 111 64 0", "break carol 105 64 0",
				"break carol 110 64 10", "block 110 64 10", "block 110 64 0", "block 111 64 0", "block 105 64 0",
				"block 105 64 20");
		assertInOrder(out, "block 110 64 10: AIR", "block 110 64 0: AIR", "block 111 64 0: STONE", "block 105 64 0: SANDSTONE",
				"block 105 64 20: AIR");
	}

	@Test
	void forcefieldSendsOthersOutOfAnOccupiedCourse() throws Exception {
		// bob, two blocks from alice inside course1, is sent to 0 64 0. His later move into free
		// course2 at z 20 adds no second message, so the count stays at one.
		String out = run("join alice", "join bob", "alice /bridgepractice start Easy", "move alice 110 64 0",
				"move bob 110 64 2", "look bob", "move bob 110 64 20");
		assertInOrder(out, "[bob] " + PREFIX + "That course is in use!", "look bob: world 0.0 64.0 0.0 ");
		assertEquals(1, count(out, "That course is in use!"), out);
	}

	@Test
	void runnersOtherCommandsAreRefused() throws Exception {
		// While running, /help is refused but the plug-in's own alias bprac still works and shows
		// her times; bob, who is not running, gets the server's Unknown command.
		String out = run("join alice", "join bob", "alice /bridgepractice start Easy", "alice /help",
				"alice /bprac leaderboard", "bob /help");
		assertInOrder(out, "[alice] " + PREFIX + "You cannot use commands while practising!", "[alice] Your times",
				"[bob] Unknown command.");
		assertFalse(out.contains("[alice] Unknown command."), out);
	}

	@Test
	void inventoryIsLockedWhileRunningAndRightClickRefillsTheBlocks() throws Exception {
		// click, drop, pickup and hold are cancelled during the run, so slot 0 stays held, and
		// after two placements the stack shows SANDSTONE x63. After the stop all four are allowed,
		// and hold moves her to slot 3.
		String out = run("join alice", "alice /bridgepractice start Easy", "click alice", "drop alice", "pickup alice",
				"hold alice 3", "place alice 105 64 0", "place alice 106 64 0", "look alice", "alice /bridgepractice stop",
				"click alice", "drop alice", "pickup alice", "hold alice 3", "look alice");
		assertInOrder(out, "click alice: cancelled", "drop alice: cancelled", "pickup alice: cancelled", "hold alice: cancelled",
				"held 0, main SANDSTONE x63", "click alice: allowed", "drop alice: allowed", "pickup alice: allowed",
				"hold alice: allowed", "held 3");
	}

	@Test
	void authorIsGreetedWithTheVersion() throws Exception {
		// Only the player named plugin_dev_01 gets the version greeting on join; alice gets none.
		String out = run("join plugin_dev_01", "join alice");
		assertTrue(out.contains("[plugin_dev_01] BridgePractice >> This server is using your BridgePractice plugin. It is using v1.0."), out);
		assertFalse(out.contains("[alice] BridgePractice >> This server"), out);
	}

	@Test
	void disableStopsEveryRun() throws Exception {
		// The bare stop line shuts the server down, and alice's run must be stopped between
		// Disabling and Server stopped.
		String out = run("join alice", "alice /bridgepractice start Easy", "stop");
		assertInOrder(out, "[INFO] Disabling BridgePractice", "[alice] " + PREFIX + "Your practice run has stopped.",
				"[INFO] Server stopped");
	}

	@Test
	void timeFillsTheUnitsTheTemplateHas() throws Exception {
		// Each case swaps the duration template in messages.yml and waits the given number of
		// seconds. 125 seconds gives 2m 5s, 3725 gives 1h 2m 5s (3600 + 120 + 5), and with only
		// %seconds% the whole 125 stays in seconds.
		String[][] cases = { { "'%minutes%m %seconds%s'", "125", "2m 5s" }, { "'%hours%h %minutes%m %seconds%s'", "3725", "1h 2m 5s" },
				{ "'%seconds%s'", "125", "125s" } };
		for (String[] time : cases) {
			// The data folder is written before each start, so setup keeps this messages.yml
			// instead of the jar's copy; every case starts a new server on the same folder.
			Files.createDirectories(dataFile("").toAbsolutePath());
			Files.writeString(dataFile("messages.yml"), Files.readString(Path.of("target/classes/messages.yml"))
					.replace("'%minutes%m %seconds%s'", time[0]));
			String out = run("join alice", "alice /bridgepractice start Easy", "wait " + time[1], finish("alice"));
			assertTrue(out.contains("Completed Easy course 1 in " + time[2] + "!"), out);
		}
	}

	@Test
	void scoresKeepTheFiveSmallestTimesLargestFirst() throws Exception {
		Files.createDirectories(dataFile("").toAbsolutePath());
		// Seeds five times for alice and a full board of five.
		Files.writeString(dataFile("timings.yml"), "Timings:\n  Players:\n    alice:\n      Easy: ['9', '7', '5', '1', '0']\n"
				+ "  Leaderboard:\n    Easy: ['9,p1', '8,p2', '7,p3', '6,p4', '1,alice']\n");
		run("join alice", "join bob", "alice /bridgepractice start Easy", "wait 2", finish("alice"), "wait 3",
				"bob /bridgepractice start Easy", "wait 3", finish("bob"));
		YamlConfiguration timings = YamlConfiguration.loadConfiguration(dataFile("timings.yml").toFile());
		// alice's 2 seconds enter her list in place of the largest, 9, and the list stays largest
		// first: [9, 7, 5, 1, 0] becomes [7, 5, 2, 1, 0]. bob's 3 pushes 9,p1 off the board, while
		// alice's 2 is not added there, where she already stands with 1.
		assertEquals(List.of("7", "5", "2", "1", "0"), timings.getStringList("Timings.Players.alice.Easy"));
		assertEquals(List.of("8,p2", "7,p3", "6,p4", "3,bob", "1,alice"), timings.getStringList("Timings.Leaderboard.Easy"));
	}

	@Test
	void versionIs191OrMoreFromMinecraft19On() {
		for (String version : new String[] { "1.8.8", "1.9", "1.12.2", "1.20", "1.21.4" }) {
			// The proxy answers every Server method with the version string, which is all
			// getVersion uses. For example, 1.8.8 gives 100 + 80 + 1 = 181, below 191, and 1.20
			// gives 100 + 200 + 1 = 301.
			Bukkit.setServer((Server) Proxy.newProxyInstance(Server.class.getClassLoader(), new Class<?>[] { Server.class },
					(proxy, method, args) -> version + "-R0.1-SNAPSHOT"));
			assertEquals(!version.startsWith("1.8"), Methods.getInstance().getVersion() >= 191, version);
		}
	}
}
