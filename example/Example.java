import com.zalviren.astquery.FilterMatcher;
import com.zalviren.astquery.MatchSupport;
import com.zalviren.astquery.Matcher;
import com.zalviren.astquery.NodeStreams;
import com.zalviren.astquery.ValueMatcher;
import com.zalviren.shaded.org.eclipse.jdt.core.JavaCore;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.AST;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTNode;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.ASTParser;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.Block;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.CompilationUnit;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.MethodDeclaration;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.MethodInvocation;
import com.zalviren.shaded.org.eclipse.jdt.core.dom.SimpleName;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;

/**
 * Prints each method of a Java source file that has a body, and under it each call that it makes
 * to methods of a given name, with their lines.
 */
public final class Example {

  /**
   * @param args the Java source file and the name of the called method
   * @throws IOException when the file cannot be read
   */
  public static void main(String[] args) throws IOException {
    if (args.length != 2) {
      System.err.println("usage: java -cp CLASSPATH example/Example.java FILE NAME");
      System.exit(1);
    }
    // Parses the file at the latest Java version the parser supports
    ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
    Map<String, String> options = JavaCore.getOptions();
    JavaCore.setComplianceOptions(JavaCore.latestSupportedJavaVersion(), options);
    parser.setCompilerOptions(options);
    parser.setSource(Files.readString(Path.of(args[0])).toCharArray());
    CompilationUnit unit = (CompilationUnit) parser.createAST(null);

    // Methods with a body; calls by their method's name
    FilterMatcher<MethodDeclaration, Block> withBody = new FilterMatcher<>(MethodDeclaration.class,
        MethodDeclaration::getBody, Matcher.ofType(Block.class));
    ValueMatcher<MethodInvocation, ASTNode, String> calls = new ValueMatcher<>(
        MethodInvocation.class, i -> i.getName().getIdentifier(), args[1]);

    NodeStreams.descendants(unit)
        .map(n -> MatchSupport.matchNode(withBody, n))
        .flatMap(Optional::stream)
        .forEach(match -> {
          MethodDeclaration method = (MethodDeclaration) match.getNode();
          System.out.println(Example.describe(unit, method.getName()));
          for (Object call : MatchSupport.collectMatches(method, calls)) {
            System.out.println("  " + Example.describe(unit, ((MethodInvocation) call).getName()));
          }
        });
  }

  // A name and the line that it stands on
  private static String describe(CompilationUnit unit, SimpleName name) {
    return name.getIdentifier() + " (line " + unit.getLineNumber(name.getStartPosition()) + ")";
  }
}
