/*
 * Parses one small abstract class, takes its methods and the two calls inside g, and checks the
 * matchers, match collection and descendant streams against them. The fields are initialised in
 * declaration order, so methods must come before f and g, and g before the two call fields that
 * read its body. JUnit 4 builds a new instance for each test, so each test parses the source
 * again.
 */
package com.zalviren.astquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalviren.shaded.org.eclipse.jdt.core.JavaCore;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.AST;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTNode;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTParser;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.Block;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.CompilationUnit;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.Expression;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.ExpressionStatement;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.MethodDeclaration;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.MethodInvocation;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.ReturnStatement;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.TypeDeclaration;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Tests of the library's jobs on a small parsed source.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class AstQueryTest {

  // Method order f, g, h, k gives array indices 0 to 3; f has no body, and g's body holds exactly
  // two statements, the call k() and then the return of h(x + 1, x).
  private static final String SOURCE = "abstract class A {\n"
      + "  abstract void f();\n"
      + "  int g(int x) { k(); return h(x + 1, x); }\n"
      + "  int h(int a, int b) { return a; }\n"
      + "  void k() {}\n"
      + "}\n";

  // The cast and index 0 hold because A is the only type in the source.
  private final MethodDeclaration[] methods =
      ((TypeDeclaration) AstQueryTest.parse(SOURCE).types().get(0)).getMethods();
  private final MethodDeclaration f = this.methods[0];
  private final MethodDeclaration g = this.methods[1];
  // Statement 0 of g is the expression statement k(), so this cast holds only while SOURCE keeps
  // that order.
  private final MethodInvocation callK =
      (MethodInvocation) ((ExpressionStatement) this.g.getBody().statements().get(0)).getExpression();
  // Statement 1 is the return, whose expression is the call h(x + 1, x).
  private final MethodInvocation callH =
      (MethodInvocation) ((ReturnStatement) this.g.getBody().statements().get(1)).getExpression();

  // Parses a compilation unit at the latest Java version the parser supports
  private static CompilationUnit parse(String source) {
    ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
    Map<String, String> options = JavaCore.getOptions();
    // Raises the compliance, source and target entries in the options map to the latest version,
    // so the parser reads the source at the same level as the AST it builds.
    JavaCore.setComplianceOptions(JavaCore.latestSupportedJavaVersion(), options);
    parser.setCompilerOptions(options);
    parser.setSource(source.toCharArray());
    // The parser defaults to a whole compilation unit, so the cast holds; null means no progress
    // monitor.
    return (CompilationUnit) parser.createAST(null);
  }

  // Matches methods with a body, the body bound under the given label
  private static FilterMatcher<MethodDeclaration, Block> withBody(String label) {
    // getBody is the converter, and the label goes on the inner Block matcher, so a match binds
    // the body and not the method.
    return new FilterMatcher<>(MethodDeclaration.class, MethodDeclaration::getBody,
        Matcher.ofType(Block.class).label(label));
  }

  @Test public final void ofTypeMatchesTheTypeAndItsSubtypes() {
    Matcher expression = Matcher.ofType(Expression.class);
    assertTrue(Matcher.ofType(MethodInvocation.class).matches(this.callH));
    assertTrue(expression.matches(this.callH));
    // g is a MethodDeclaration, which is not an Expression subtype.
    assertFalse(expression.matches(this.g));
  }

  @Test public final void matchNodeGivesTheMatchedNodeOrEmpty() {
    Matcher<MethodDeclaration> declaration = Matcher.ofType(MethodDeclaration.class);
    assertSame(this.g, MatchSupport.matchNode(declaration, this.g).get().getNode());
    assertFalse(MatchSupport.matchNode(declaration, this.callH).isPresent());
  }

  @Test public final void collectMatchesListsMatchesInVisitingOrder() {
    // The two calls come back in source order, k before h.
    assertEquals(Arrays.asList(this.callK, this.callH),
        MatchSupport.collectMatches(this.g, Matcher.ofType(MethodInvocation.class)));
    // The start node itself is tested too, so g is its own only MethodDeclaration match.
    assertEquals(Arrays.asList(this.g),
        MatchSupport.collectMatches(this.g, Matcher.ofType(MethodDeclaration.class)));
  }

  @Test public final void descendantsArePreOrderAndSkipUnsetChildren() {
    // Traced on h(x + 1, x): the invocation, its name h, then x + 1 with its children x and 1,
    // then the last argument x.
    assertEquals(Arrays.asList("MethodInvocation", "SimpleName", "InfixExpression", "SimpleName",
        "NumberLiteral", "SimpleName"), AstQueryTest.typeNames(this.callH));
    // f has no body
    assertEquals(Arrays.asList("MethodDeclaration", "Modifier", "PrimitiveType", "SimpleName"),
        AstQueryTest.typeNames(this.f));
  }

  private static List<String> typeNames(ASTNode node) {
    return NodeStreams.descendants(node)
               .map(n -> n.getClass().getSimpleName())
               .collect(Collectors.toList());
  }

  @Test public final void filterMatcherMatchesMethodsWithABodyOnly() {
    // Every other node of g is offered too, and none reaches the converter
    assertEquals(Arrays.asList(this.g), MatchSupport.collectMatches(this.g, withBody("body")));
    assertFalse(MatchSupport.matchNode(withBody("body"), this.f).isPresent());
  }

  @Test public final void valueMatcherComparesTheGettersValue() {
    // Only call names are compared with "h", so k() is left out.
    ValueMatcher<MethodInvocation, ASTNode, String> calls =
        new ValueMatcher<>(MethodInvocation.class, i -> i.getName().getIdentifier(), "h");
    assertEquals(Arrays.asList(this.callH), MatchSupport.collectMatches(this.g, calls));
  }

  @Test public final void labelsBindTheChildsNodeForOneMatch() {
    FilterMatcher<MethodDeclaration, Block> matcher = withBody("body");
    MatchResult result = MatchSupport.matchNode(matcher, this.g).get();
    // The label binds g's Block under "body"; a label that was never given stays empty.
    assertSame(this.g.getBody(), result.getNode("body").get());
    assertFalse(result.getNode("other").isPresent());
    assertFalse(MatchSupport.matchNode(matcher, this.f).isPresent());
  }

  @Test public final void theLastNodeBoundUnderARepeatedLabelWins() {
    // The outer "n" would bind g and the inner one g's body; the test expects the body.
    MatchResult result = MatchSupport.matchNode(withBody("n").label("n"), this.g).get();
    assertSame(this.g.getBody(), result.getNode("n").get());
  }
}
