// Stand-in for Epic Fight: the server's answer to a skill key (here only whether it went through).
package yesman.epicfight.network.server;

public record SPSkillExecutionFeedback(boolean executed) {
}
